/*
 * Describes the reply that carries the province and city tree: a list of Province objects, each
 * owning its own City list. Every field has a getter but no setter, so the fields can only be
 * filled by reflection, for example through Utils.jsonToBean's Gson.
 */
package cold.app.model;

import java.util.ArrayList;

public class AreaRes extends Model {

    /**
     * This stays null when the reply has no list key, so callers should guard it, for example with
     * Utils.isListEmpty.
     */
    private ArrayList<Province> list;

    public ArrayList<Province> getList() {
        return list;
    }

    public static class Province {
        private int id;
        private String name;
        /**
         * The name is singular but it holds every city of the province, and Gson matches it to a
         * JSON key of the same name.
         */
        private ArrayList<City> city;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<City> getCity() {
            return city;
        }
    }

    public static class City {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
