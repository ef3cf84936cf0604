package me.welmetec.bedwars.commons.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Menu {

    private Inventory inventory;
    private List<Integer> slots = new ArrayList<>();
    private Map<Integer, Object> attachedObjects = new HashMap<>();

    /**Cria um com menu tamanho 1 e sem nome.
     */
    public Menu() {
        this("");
    }

    /**Cria um novo menu.
     * @param name Nome do menu
     */
    private Menu(String name) {
        this(name, 1);
    }

    /**Cria um novo menu.
     * @param name Nome do menu
     * @param rows Quantidade de linhas
     */
    public Menu(String name, int rows) {
        // Rows outside 1 to 6 fall back to a single row, so rows 3 gives 27 slots and rows 0 or 7
        // gives 9.
        inventory = Bukkit.createInventory(null, (rows <= 6 && rows > 0)?rows * 9: 9, name);
        // The slot list starts as every index from 0 to size - 1 in order; setItems fills slots in
        // this order.
        for(int i = 0; i < inventory.getSize(); i++)
            this.slots.add(i);
    }

    /**Atache um objeto a um slot.
     * @param slot Slot do menu
     * @param value Valor do objeto
     */
    private void attachObject(int slot, Object value) {
        // A second object for the same slot replaces the first.
        attachedObjects.put(slot, value);
    }

    /**Defina um item para o slot.
     * @param slot Slot do menu
     * @param item Item do menu
     */
    public final void setItem(int slot, ItemStack item) {
        this.inventory.setItem(slot, item);
    }

    /**Define todos os slots com seus itens.
     * @param items Items
     */
    public final void setItems(List<ItemStack> items) {
        final var slots = this.slots.iterator();
        final var itemList = items.iterator();
        // Stops at the shorter side: extra items are dropped and leftover slots keep their current
        // contents.
        while(slots.hasNext() && itemList.hasNext()) {
            var slot = slots.next();
            var item = itemList.next();
            inventory.setItem(slot, item);
        }
    }

    /**Remove um item do menu.
     * @param slot Slot para ser removido o item
     */
    private void remove(int slot) {
        ItemStack item;
        // Empty slots return null and are skipped.
        if((item = getItem(slot))  !=  null)
            inventory.removeItem(item);
    }

    /**Remove todos os items.
     */
    private void removeAll() {
        // Iterates indices 0 to slots.size() - 1, not the values stored in the slot list.
        for(int slot = 0; slot < slots.size(); slot++) {
            ItemStack item;
            if((item = getItem(slot)) != null)
                inventory.remove(inventory.getItem(slot));
        }
    }

    /**Limpa o inventório.
     */
    private void clear() {
        inventory.clear();
    }

    /**Recebe um item de um slot.
     * @param slot Slot
     * @return Item do slot
     */
    private ItemStack getItem(int slot) {
        return this.inventory.getItem(slot);
    }

    /**Recebe o objeto atachado em um slot.
     * @param slot Slot
     * @return Objeto atachado
     */
    private Object getAttached(int slot) {
        return this.attachedObjects.get(slot);
    }

    /**Recebe todos os itens do menu.
     * @return Items do menu
     */
    private ItemStack[] getContents() {
        return inventory.getContents();
    }

    /**Recebe o inventório do menu.
     * @return Inventório do menu
     */
    public final Inventory getInventory() {
        return this.inventory;
    }

    /**Recebe a lista de slots do menu onde podem haver items.
     * @return Slots do menu
     */
    public final List<Integer> getSlots() {
        // Returns the live list, so edits here change which slots setItems fills and in what
        // order.
        return slots;
    }

}
