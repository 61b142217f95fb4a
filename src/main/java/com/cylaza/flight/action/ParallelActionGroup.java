/*
 * Builds a scene2d ParallelAction that holds the given actions, drawing the group from a shared
 * pool instead of allocating one each time.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.cylaza.flight.data.ObjectPool;

public class ParallelActionGroup extends ParallelAction {

    private static ObjectPool<ParallelActionGroup> pool = ObjectPool.obtain(ParallelActionGroup.class, 1000);

    public static ParallelActionGroup create(Action... actions){
        ParallelActionGroup parallelAction = pool.obtain();
        
        for(Action action : actions)
        	parallelAction.addAction(action);
                    
        // Setting the pool tells scene2d where to return the group when it is removed from its
        // actor, so the group can be reused.
        parallelAction.setPool(pool);
        return parallelAction;
    }
}
