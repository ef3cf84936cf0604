package me.welmetec.bedwars.commons.player;

import org.bukkit.entity.Player;

public class PagedPlayerMenu extends PagedMenu {

    protected Player player;

    /**Cria uma lista de menus com paginação.
     * @param name Nome do menu
     */
    private PagedPlayerMenu(Player player, String name) {
        this(player, name, 1);
    }

    /**Cria uma lista de menus com paginação.
     * @param name Nome do menu
     * @param rows Quantidade de linhas
     */
    public PagedPlayerMenu(Player player, String name, int rows) {
        super(name, rows);
        this.player = player;
    }

    /**Abre o menu do primeiro index da lista.
     */
    public final void open() {
        // Shows list index 0 without touching currentPage.
        this.player.openInventory(this.menus.get(0).getInventory());
    }

    /**Abre o menu anterior.
     */
    public final void openPrevious() {
        // currentPage is 1-based here, since page n is menus index n - 1, so page 1 has nothing
        // before it.
        if(currentPage == 1)
            return;
        currentPage--;
        this.player.openInventory(this.menus.get(currentPage - 1).getInventory());
    }

    /**Abre o próximo menu.
     */
    public final void openNext() {
        // With 3 menus, currentPage 3 stays on the last page.
        if(currentPage + 1 > menus.size())
            return;
        currentPage++;
        this.player.openInventory(this.menus.get(currentPage - 1).getInventory());
    }
}
