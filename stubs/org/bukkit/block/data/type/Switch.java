// Stand-in for Bukkit's Switch.
package org.bukkit.block.data.type;

public class Switch {

    private boolean powered;

    public boolean isPowered() { return powered; }
    /**
     * Takes effect at once; Bukkit needs setBlockData.
     */
    public void setPowered(boolean powered) { this.powered = powered; }
}
