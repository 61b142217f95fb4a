/*
 * Groups the enemies spawned together from one WaveStep. spawnGroup creates getNum enemies, links
 * each one back to this formation, places them along the step offsets and starts each member's
 * scripted action with an extra delay. Members call advance when they die and removeMember when
 * they are destroyed.
 */
package com.cylaza.flight.enemy;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.data.GameDataLoader;
import com.cylaza.flight.data.WaveStep;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.ingame.GameScene;

public class Formation {
	
	private int count, step;
	private final Array<Enemy> members = new Array<Enemy>(true, 4);
	
	public void advance(){
		step++;
	}
	
	public void removeMember(Enemy enemy){
		members.removeValue(enemy, true);
	}

	public void spawnGroup(EnemyType type, WaveStep waveStep) {
		count = waveStep.getNum();
		for (int i = 0; i < count; i++){
			Enemy enemy = (Enemy) Entity.create(type);
			GameScene.addMonster(enemy);
			enemy.setFormation(this);
			enemy.loadModel(waveStep.getModel());
			members.add(enemy);
			// Only x is scaled: x 100, offX 20 and i 2 give 140 × 1.3076922 ≈ 183.1.
			enemy.setPosition((waveStep.getX() + waveStep.getOffX() * i) * 1.3076922f, waveStep.getY() + waveStep.getOffY() * i);
			com.badlogic.gdx.scenes.scene2d.Action action = GameDataLoader.createEventAction(waveStep.getAction());
			// Member i waits waitTime × i, so the first member starts at once.
			enemy.addAction(Actions.sequence(Actions.delay(waveStep.getWaitTime() * i), action));
		}
	}
}
