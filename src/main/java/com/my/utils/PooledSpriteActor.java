/*
 * Returns instances to the shared libGDX pool for this class as soon as they are detached from a
 * parent. reset then restores the transform, region, size, color, sizeScale and cleared state, so
 * a reused actor starts blank.
 */
package com.my.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class PooledSpriteActor extends SpriteActor implements Pool.Poolable {

    public static void clearPools() {
        Pools.get(PooledSpriteActor.class).clear();
    }
    
    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        if (parent == null) {
            // Once freed, the actor may be handed out again by the pool, so a caller must not keep
            // using it after removing it.
            Pools.free(this);
        }
    }

    @Override
    public void reset() {
        setOrigin(0, 0);
        setRotation(0);
        setScale(1);
        setPosition(0, 0);
        setRegion(null);
        setSize(0, 0);
        setColor(Color.WHITE);
        
        sizeScale = 1.0f;
        
        clear();
    }
}
