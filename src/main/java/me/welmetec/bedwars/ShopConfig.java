/*
 * Loads the item shop from the "shop" config into a static list of categories and their item sets.
 * It also loads the glass and favorite texts. Items are identified by a running index across all
 * categories in load order. getItemById and getItemId convert between that index and the item, so
 * ids depend on the config order.
 */
package me.welmetec.bedwars;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public final class ShopConfig {

    private static List<ShopCategory> shopCategories = new ArrayList<>();
    public static String favoriteText;
    public static String glassText;

    public static void load() {
        ConfigFile config = ConfigFile.getPluginConfig("shop");
        // Colour codes are applied, and a literal \n in the config becomes a real line break.
        glassText = StringUtil.colorize(config.getString("glass")).replace("\\n", "\n");
        favoriteText = StringUtil.colorize(config.getString("favorite")).replace("\\n", "\n");
        ConfigurationSection categories = config.getConfigurationSection("categories");
        for (String k : categories.getKeys(false)) {
            String name = categories.getString(k + ".name");
            ItemStack icon = ItemUtil.parseItem(categories.getString(k + ".icon"));
            List<ItemSet> itemsList = new ArrayList<>();
            ConfigurationSection items = categories.getConfigurationSection(k + ".items");
            for (String id : items.getKeys(false)) {
                // Each item reads a lost flag, an icon text, a price item, a list of content items
                // and a list of remove entries.
                boolean lost = items.getBoolean(id + ".lost");
                String iconText = items.getString(id + ".icon");
                ItemStack price = ItemUtil.parseItem(items.getString(id + ".price"));
                List<ItemStack> content = new ArrayList<>();

                items.getStringList(id + ".content").forEach(a -> content.add(ItemUtil.parseItem(a)));
                final List<String> removeList = items.getStringList(id + ".remove");

                itemsList.add(new ItemSet(id, lost, iconText, price, content, removeList));
            }
            shopCategories.add(new ShopCategory(name, icon, itemsList));
        }
    }

    /**
     * The id is a global position counted across categories. With 3 items in the first category
     * and 2 in the second, "4" is the second item of the second category. An id outside the range
     * returns null.
     */
    public static ItemSet getItemById(String id) {
        int i = 0;
        for (ShopCategory cat : shopCategories) {
            for (ItemSet it : cat.getItems()) {
                if (id.equals(String.valueOf(i))) {
                    return it;
                }
                i++;
            }
        }
        return null;
    }

    /**
     * Returns the index of the first item equal to the given one. If none matches it returns the
     * total item count (5 in the example above), which getItemById maps to null.
     */
    public static String getItemId(ItemSet item) {
        int i = 0;

        for (ShopCategory cat : shopCategories) {
            for (ItemSet it : cat.getItems()) {
                if (it.equals(item)) {
                    return String.valueOf(i);
                }
                i++;
            }
        }
        return String.valueOf(i);
    }

    public static List<ShopCategory> getCategories() { return ImmutableList.copyOf(shopCategories); }
}
