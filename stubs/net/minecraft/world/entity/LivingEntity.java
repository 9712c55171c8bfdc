// Stand-in for the game's LivingEntity.
package net.minecraft.world.entity;

public abstract class LivingEntity {
    /**
     * A plain flag here, where the game checks for a sleeping position.
     */
    protected boolean sleeping;

    public boolean isSleeping() { return sleeping; }
}
