/*
 * A scheduled task that scans every column of a property's cuboid from its low corner to its high
 * corner and replaces signs with air when their first line carries the tag for the property's
 * type. The work is split across runs: x and z persist between calls so each run resumes where the
 * last one stopped, and checkedBlocks caps the work done per run. The caller must assign thisTask
 * before the scan completes, because the final step cancels it.
 */
package de.lanvano.travorialands.properties.signs;

import de.lanvano.travorialands.properties.Property;
import de.lanvano.travorialands.properties.lands.Land;
import de.lanvano.travorialands.properties.regions.Region;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ClearSellSigns extends BukkitRunnable {

    private final Property property;
    private final World world;

    private int x;
    private int z;

    private int checkedBlocks;
    private static final int BLOCKS_PER_RUN = 10000;

    public BukkitTask thisTask;

    public ClearSellSigns(Property property) {
        this.property = property;
        this.world = this.property.getLocationHigh().world;

        this.checkedBlocks = 0;
    }

    @Override
    public void run() {
        // checkedBlocks is zero only before the first run, since every interrupted run leaves it
        // above BLOCKS_PER_RUN. The start corner is therefore loaded once, and later runs keep the
        // saved x and z.
        if (checkedBlocks == 0) {
            x = property.getLocationLow().x;
            z = property.getLocationLow().z;
        }

        checkedBlocks = 0;
        for (; x <= property.getLocationHigh().x; x++) {
            for (; z <= property.getLocationHigh().z; z++) {
                // The limit is checked per column, before that column's 255 blocks, so a run can
                // overshoot it. After 40 columns the count is 10200, the 41st column is skipped,
                // and the next run resumes at the same z.
                if (checkedBlocks > BLOCKS_PER_RUN) {
                    return;
                }
                for (int y = 0; y < 255; y++) {
                    checkedBlocks++;
                    Block checkBlock = world.getBlockAt(x, y, z);
                    Material blockMaterial = checkBlock.getType();
                    if (blockMaterial == Material.SIGN || blockMaterial == Material.SIGN_POST || blockMaterial == Material.WALL_SIGN) {
                        Sign sign = (Sign) checkBlock.getState();
                        if (isPropertySign(sign.getLine(0))) {
                            checkBlock.setType(Material.AIR);
                        }
                    }

                }
            }
            // Resets z to the low edge for the next x, because without it the inner loop would be
            // skipped for every later x.
            z = property.getLocationLow().z;
        }
        thisTask.cancel();
    }

    private boolean isPropertySign(String committedText) {
        // A Land removes only signs tagged for lands and a Region only signs tagged for regions,
        // so signs of the other type in the same area are left in place.
        return (property instanceof Land && committedText.contains("[TLLand]")) || (property instanceof Region && committedText.contains("[TLRegion]"));
    }
}
