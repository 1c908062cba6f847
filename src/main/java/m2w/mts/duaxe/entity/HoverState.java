/*
 * Per-frame speed control for the hero on levels 0, 1 and 3. GameScreen.tiltSpeed sets the sway,
 * which turns the body and sets its sideways speed. While touched, forward speed builds toward
 * lowerLimit and phaseTime accumulates for the fast-driving check, whose result is added to both
 * score totals. On release, speed eases back to upperLimit and phaseTime is cleared.
 */
package m2w.mts.duaxe.entity;

import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.achievement.AchievementScreen;
import m2w.mts.duaxe.achievement.GameScreen2;
import m2w.mts.screen.GameScreen;

final class HoverState implements HeroState {
	final Hero owner;

	HoverState(Hero hero) {
		this.owner = hero;
	}

	@Override
	public final void update(Hero hero, float delta) {
		//sway reflects hero's turning angle
		owner.sway = -GameScreen.tiltSpeed;
		hero.setRotation(0, -4f * owner.sway,
				owner.sway * 0);
		if (GameScreen.touched) { // Accelerate
			if (hero.velocity.y > Hero.lowerLimit) {
				// Speed grows by 2.5 per second until it reaches lowerLimit, then is held there.
				hero.velocity.y += -2.5f * delta;
			} else {
				hero.velocity.y = Hero.lowerLimit;
			}
			// The ratio upperLimit/-20 is 1 at the starting limits and grows after shiftLimits;
			// with sway 1 and factor 1.7 the sideways speed is 1.7 at first.
			hero.velocity.x = owner.sway * Hero.tiltFactors[GameData.level] 
					* Hero.upperLimit / -20f;

			owner.phaseTime = owner.phaseTime + delta;
			owner.stateIndex = AchievementScreen
					.checkFastDriving(owner.phaseTime);
			if (owner.stateIndex > 0) {
				owner.score += owner.stateIndex;
				GameScreen2.bonusScore += owner.stateIndex;
			}
		} else { // Doesn't accelerate
			// Faster than cruising eases back at 10 per second, slower speeds up at 2.5 per
			// second, and both branches clamp at upperLimit so it does not overshoot.
			if (hero.velocity.y < Hero.upperLimit) {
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
			// Releasing the screen restarts the fast-driving timer from zero.
			owner.phaseTime = 0;
			hero.velocity.x = owner.sway * Hero.tiltFactors[GameData.level]
					* Hero.upperLimit / -20;

		}
	}
}
