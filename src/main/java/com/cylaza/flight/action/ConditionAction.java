package com.cylaza.flight.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.cylaza.flight.data.ObjectPool;
import com.cylaza.flight.entity.Entity;

/**
 * Blocks until the entity is more than 100 pixels off the screen, and destroys it then.
 */
public class ConditionAction extends Action {

    static ObjectPool<ConditionAction> pool = ObjectPool.obtain(ConditionAction.class, 1000);

    public static ConditionAction obtain() {
        ConditionAction conditionAction = pool.obtain();
        // The pool is attached so the action returns to it when released by its owner.
        conditionAction.setPool(pool);
        return conditionAction;
    }

    @Override
    public boolean act(float delta){
        return ((Entity) actor).destroyIfOffScreen();
    }
}
