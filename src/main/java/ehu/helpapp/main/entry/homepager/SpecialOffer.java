/*
 * Offer keyed by an int type that sorts in ascending type order.
 */
package ehu.helpapp.main.entry.homepager;

public class SpecialOffer implements Comparable<SpecialOffer> {

    public int type;


    public SpecialOffer(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(SpecialOffer o) {

        // A null argument returns 1, so this offer compares as greater. Integer.compare avoids the
        // overflow that subtracting the two types could cause.
        if (o == null) {
            return 1;
        }
        return Integer.compare(type, o.type);
    }
}
