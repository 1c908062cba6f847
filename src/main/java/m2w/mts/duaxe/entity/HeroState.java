/*
 * Called once per frame with the elapsed seconds, to steer the hero and set his speed.
 */
package m2w.mts.duaxe.entity;

/**
 * How the hero answers the pedal; Hero picks one by level.
 */
interface HeroState {
	void update(Hero hero, float delta);
}
