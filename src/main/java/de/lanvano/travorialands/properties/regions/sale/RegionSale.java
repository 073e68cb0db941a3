/*
 * Represents a discount on region purchases, either an absolute amount or a percentage, that stays
 * valid for a limited number of lands. parseSale and toSaveString convert between the object and a
 * space-separated save string, and reduceAmount counts down the remaining uses.
 */
package de.lanvano.travorialands.properties.regions.sale;

public class RegionSale {

    private Float percentageOff;
    private Integer absolutOff;

    public static RegionSale parseSale(String str) {
        if (str == null) {
            return null;
        }
        RegionSale regionSale = null;
        String[] splits = str.split(" ");
        // The prefix is matched ignoring case, and any prefix other than abs or perc leaves the
        // result null. The second token is the discount and the third is the land count, so "perc
        // 12.5 3" gives 12.5% off for 3 lands.
        if (splits[0].equalsIgnoreCase("abs")) {
            regionSale = new RegionSale(Integer.parseInt(splits[1]), Integer.parseInt(splits[2]));
        } else if (splits[0].equalsIgnoreCase("perc")) {
            regionSale = new RegionSale(Float.parseFloat(splits[1]), Integer.parseInt(splits[2]));
        }
        return regionSale;
    }

    private int amountLands;
    
    public RegionSale(Float percentageOff, int amountLands) {
        this.percentageOff = percentageOff;
        this.amountLands = amountLands;
    }
    
    public RegionSale(Integer absolutOff, int amountLands) {
        this.absolutOff = absolutOff;
        this.amountLands = amountLands;
    }
    
    public Integer getAbsolutOff() {
        return absolutOff;
    }
    
    public int getAmountLands() {
        return amountLands;
    }
    
    public Float getPercentageOff() {
        return percentageOff;
    }
    
    public boolean isAbsolut() {
        return absolutOff != null;
    }
    
    public boolean isPercentage() {
        return percentageOff != null;
    }
    
    /**
     * Decrements before testing, so a count of 1 becomes 0 and returns false, meaning the sale is
     * used up, while 3 becomes 2 and returns true.
     */
    public boolean reduceAmount() {
        amountLands--;
        return amountLands > 0;
    }

    public String toSaveString() {
        String saveString = null;
        // Absolute is checked first, and the output uses the same format parseSale reads, so "perc
        // 12.5 3" saves and parses back unchanged.
        if (isAbsolut()) {
            saveString = "abs " + absolutOff + " " + amountLands;
        } else if (isPercentage()) {
            saveString = "perc " + percentageOff + " " + amountLands;
        }
        return saveString;

    }

    @Override
    public String toString() {
        String str = null;
        if (isAbsolut()) {
            str = "-" + absolutOff + "$";
        } else if (isPercentage()) {
            str = "-" + percentageOff + "%";
        }
        return str;
    }
}
