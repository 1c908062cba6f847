/*
 * Each frame it turns the tilt into sway, yaw and sideways speed, then handles the pedal. While
 * the pedal is held, speed eases to upperLimit and the held time is checked for a slow driving
 * bonus. When it is released, speed falls toward lowerLimit and the held time starts again from
 * zero.
 */
package m2w.mts.duaxe.entity;

import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.achievement.AchievementScreen;
import m2w.mts.duaxe.achievement.GameScreen2;
import m2w.mts.screen.GameScreen;

/**
 * HoverState with the pedal reversed: touching brakes and releasing accelerates. The time the
 * brake is held goes to the slow driving achievements.
 */
final class RisingState implements HeroState {
	final Hero owner;

	RisingState(Hero hero) {
		this.owner = hero;
	}

	@Override
	public final void update(Hero hero, float delta) {
		// sway is the negated tilt, so the yaw is 4 times the tilt and the x speed is tilt ×
		// tiltFactor × upperLimit / 20.
		owner.sway = -GameScreen.tiltSpeed;
		hero.setRotation(0, -4f * owner.sway, 0);
		hero.velocity.x = owner.sway * Hero.tiltFactors[GameData.level]
				* Hero.upperLimit / -20f;
		if (GameScreen.touched) { // Brakes
			// Eases back to upperLimit, as a release does on the other levels.
			if (hero.velocity.y < Hero.upperLimit) {
				// Speed rises at 10 per second from below but falls at only 2.5 per second from
				// above; both directions clamp at upperLimit.
				hero.velocity.y += 10 * delta;
				if (hero.velocity.y > Hero.upperLimit) {
					hero.velocity.y = Hero.upperLimit;
				}
			} else if (hero.velocity.y > Hero.upperLimit) {
				hero.velocity.y += -2.5f * delta;
				if (hero.velocity.y < Hero.upperLimit) {
					hero.velocity.y = Hero.upperLimit;
				}
			}
			owner.phaseTime = owner.phaseTime + delta;
			// stateIndex holds the bonus returned for the held time, and any positive value goes
			// to both scores.
			owner.stateIndex = AchievementScreen
					.checkSlowDriving(owner.phaseTime);
			if (owner.stateIndex > 0) {
				owner.score += owner.stateIndex;
				GameScreen2.bonusScore += owner.stateIndex;
			}
		} else { // Accelerates
			// Speed drops 2.5 per second and snaps to lowerLimit on the frame after it reaches or
			// passes it.
			if (hero.velocity.y > Hero.lowerLimit) {
				hero.velocity.y += -2.5f * delta;
			} else {
				hero.velocity.y = Hero.lowerLimit;
			}
			owner.phaseTime = 0;
		}
	}
}
