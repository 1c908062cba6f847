/*
 * One pooled enemy. EnemyManager links it into its active or free list through prev and next,
 * resets it with spawnAt and calls update, collide and the two draw methods on it. update runs a
 * three-state machine: state 0 drifts with the velocity, state 1 pauses for pauseDur while
 * flickering, and state 2 slides sideways to the lane at x = steps*2, then returns to state 0 with
 * canAttack cleared. At level 2, enemies of type 1 or 2 carry passengers that the hero picks up by
 * touching the point kept in dest.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;
import m2w.mts.engine.graphics.scene.BodyShape;
import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.MovingBody;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.duaxe.achievement.GameScreen2;
import m2w.mts.duaxe.asset.GameData;

public final class Enemy extends MovingBody {
	public int type;
	private int skinIndex;
	private boolean flicker = true;
	private float flickerTimer = 0.05f;
	public int steps = 0;
	private float pauseDur = 0.2f;
	public boolean movingRight = true;
	public boolean canAttack = false;
	private float stateTime = 0f;
	public boolean flagged = false;
	private float moveSpeed = 1f;
	public boolean hit;
	private int state = 0;
	public Enemy prev = null;
	public Enemy next = null;
	public boolean passengers;
	public boolean facingLeft;
	private Vector2 dest = new Vector2(Enemy.destOffset);
	public static final Vector2 destOffset = new Vector2(0.226f, 0);
	private int passengerSide;
	private int passengerImage;
	private final int layer;
	// Keeps the passenger pickup point beside the enemy on the side it faces
	private void updateDest(){
		if(passengers){
			if(facingLeft){
				dest.set(position.x-destOffset.x-shape.halfWidth, position.y-destOffset.y);
			}else{
				dest.set(position.x+destOffset.x+shape.halfWidth, position.y-destOffset.y);
			}
		}
	}
	public Enemy(){
		layer = 25;
	}
	
	public Enemy(Vector2 pos, Vector2 velocity){
		super(pos, velocity, EnemyManager.shapes[0], MovingBody.DEFAULT_KIND);
		layer = 25;
	}
	
	/**
	 * Only acts mid-slide (state 2): it flips direction and retargets the lane the enemy left. For
	 * example, sliding from steps 1 to 0 with movingRight true, a turn sets velocity.x to
	 * +moveSpeed and steps back to 1.
	 */
	public final void turn(){
		if(Enemy.this.state == 2){
			Enemy.this.movingRight = !Enemy.this.movingRight;
			if(Enemy.this.movingRight){
				Enemy.this.velocity.x=-Enemy.this.moveSpeed;Enemy.this.steps--;
			}else{
				Enemy.this.velocity.x=Enemy.this.moveSpeed;Enemy.this.steps++;
			}
		}
	}
	
	public final void update(float delta){
		switch(Enemy.this.state){
		default:
			break;
		case 0:
			move(delta);
			// An attack starts only once canAttack is set and the enemy is more than 20 units
			// above cameraBottom.
			if(position.y > GameData.cameraBottom && Enemy.this.canAttack && position.y > 20+GameData.cameraBottom){
				Enemy.this.state = 1;
				Enemy.this.stateTime = 0;
			}
			break;
		case 1:
			stateTime += delta;
			move(delta);
			if(stateTime > Enemy.this.pauseDur){
				Enemy.this.state = 2;
				stateTime = 0;
				// movingRight slides toward negative x: velocity.x becomes -moveSpeed and the
				// target lane drops by one, e.g. steps 1 at x=2 now targets x=0.
				if(Enemy.this.movingRight){
					Enemy.this.velocity.x=-Enemy.this.moveSpeed;Enemy.this.steps--;
				}else{
					Enemy.this.velocity.x=Enemy.this.moveSpeed;Enemy.this.steps++;
				}
			}
			// The cloud overlay that drawSprite shows toggles every 0.05 s in states 1 and 2.
			Enemy.this.flickerTimer -= delta;
			if(Enemy.this.flickerTimer < 0){
				Enemy.this.flickerTimer = 0.05f;
				Enemy.this.flicker = !Enemy.this.flicker;
			}
			break;
		case 2:
			move(delta);
			// The slide ends once x passes the target steps*2; the position is snapped to it, and
			// canAttack is cleared so the enemy slides only once per spawn.
			if(Enemy.this.movingRight && position.x < Enemy.this.steps*2 || (!Enemy.this.movingRight && position.x > Enemy.this.steps*2)){
				setRotation(0, 0, 0);
				Enemy.this.state = 0;
				Enemy.this.velocity.x = 0;
				Enemy.this.canAttack = false;
				setPosition(Enemy.this.steps*2, position.y);
			}else{
				setRotation(0, -Enemy.this.velocity.x*delta, 0);
			}
			Enemy.this.flickerTimer -= delta;
			if(Enemy.this.flickerTimer < 0){
				Enemy.this.flickerTimer = 0.05f;
				Enemy.this.flicker = !Enemy.this.flicker;
			}
			break;
		}
		updateDest();
	}
	
	public final void drawBody(GL10 gl){
		switch(Enemy.this.state){
		default:
			break;
		case 0:
			drawMesh(gl, EnemyManager.enemyMeshGrid[type][0], EnemyManager.enemyTextures[EnemyManager.spawnTypes[type]][Enemy.this.skinIndex]);
			break;
		case 1:
			drawMesh(gl, EnemyManager.enemyMeshGrid[type][0], EnemyManager.enemyTextures[EnemyManager.spawnTypes[type]][Enemy.this.skinIndex]);
			break;
		case 2:
			drawMesh(gl, EnemyManager.enemyMeshGrid[type][0], EnemyManager.enemyTextures[EnemyManager.spawnTypes[type]][Enemy.this.skinIndex]);
			break;
		}
	}
	
	public final void spawnAt(Vector2 pos, Vector2 velocity, int type, boolean canAttack, boolean faceRight){
		setPosition(pos);
		this.velocity.set(velocity);
		this.shape = EnemyManager.shapes[type];
		this.canAttack = canAttack;
		this.movingRight = faceRight;
		this.state = 0;
		// Lanes sit at multiples of 2, so the spawn x values -2, 0 and 2 give steps -1, 0 and 1.
		steps = Math.round(position.x/2f);
		this.hit = false;
		this.type = type;
		// The skin is picked at random from the texture row chosen by spawnTypes[type].
		skinIndex = (int) (Math.random()*EnemyManager.enemyTextures[EnemyManager.spawnTypes[type]].length);
		// The pause before sliding is random in [0, 0.2) s and the slide speed is random in [1,
		// 2).
		pauseDur = 0.2f*(float) Math.random();
		moveSpeed = 1f+(float) Math.random();
		passengers = GameData.level == 2 && (type==1 || type==2);
		if(passengers){
			facingLeft = Math.random()>0.5;
			if(facingLeft){
				// passengerSide selects the passenger meshes enemyMeshes[passengerSide] and
				// enemyMeshes[passengerSide+2] in drawSprite.
				passengerSide = 0;
			}else{
				passengerSide = 1;
			}
			updateDest();
			passengerImage = (int) (EnemyManager.enemyImages.length*Math.random());
		}
	}
	
	public final void collide(Hero hero){
		if(passengers){
			// Box overlap test between a 0.6-wide square centred on dest and the hero's shape box;
			// clearing passengers makes each pickup count once.
			if(dest.x - .3f < hero.position.x + hero.shape.halfWidth && dest.x + .3f > hero.position.x - hero.shape.halfWidth && dest.y - .3f < hero.position.y + hero.shape.halfHeight && dest.y + .3f > hero.position.y - hero.shape.halfHeight){
				passengers = false;
				hero.bounces++;
				GameScreen2.distance += 25;
				// The particle index comes from lane and facing: steps -1 gives 0 when facing left
				// or 1 when facing right, and steps 1 gives 4 or 5.
				int idx = 2+steps*2;
				ParticlePool.spawn(facingLeft?idx:idx+1, type, true);
				SoundManager.playSound(SoundManager.sfxBonus);
			}
		}
	}
	
	public final void drawSprite(GL10 gl){
		gl.glPushMatrix();
		// The body's 2D y becomes GL z, so the enemy moves on the ground plane.
		gl.glTranslatef(position.x, 0, position.y);
		gl.glRotatef(angles.y, 0, 1, 0);
		if(passengers){
			ModelRenderer.render(EnemyManager.enemyMeshes[passengerSide], EnemyManager.enemyImages[passengerImage]);
			ModelRenderer.render(EnemyManager.enemyMeshes[passengerSide+2], EnemyManager.stoneTexture);
		}
		ModelRenderer.render(EnemyManager.enemyMeshGrid[type][3], EnemyManager.grassTexture);
		switch(Enemy.this.state){
		default:
			break;
		case 1:
			if(flicker){
				if(Enemy.this.movingRight){
					ModelRenderer.render(EnemyManager.enemyMeshGrid[type][1], EnemyManager.cloudTexture);
				}else{
					ModelRenderer.render(EnemyManager.enemyMeshGrid[type][2], EnemyManager.cloudTexture);
				}
			}
			break;
		case 2:
			if(flicker){
				if(Enemy.this.movingRight){
					ModelRenderer.render(EnemyManager.enemyMeshGrid[type][1], EnemyManager.cloudTexture);
				}else{
					ModelRenderer.render(EnemyManager.enemyMeshGrid[type][2], EnemyManager.cloudTexture);
				}
			}
			break;
		}
		gl.glPopMatrix();
	}
}
