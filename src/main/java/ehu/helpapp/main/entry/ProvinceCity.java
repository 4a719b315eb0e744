/*
 * Holds a province name and its city list; the province and each nested city both render as the
 * bare name, whether through toString or the picker text.
 */
package ehu.helpapp.main.entry;

import java.util.List;

/**
 * 省份及其城市，读自 assets 的 province.json。
 */
public class ProvinceCity {
    public String name;
    public List<City> city;

    public static class City {
        public String name;

        @Override
        public String toString() {
            return name;
        }
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
