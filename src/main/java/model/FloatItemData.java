package model;

/**
 * The reward a float item on the farm offers.
 */
public class FloatItemData {

    public double amount;

    public FloatItemData(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }
}
