package com.jalravia.games.pkd.pdf;

/**
 * One tile of a grid: its drawable id and its label.
 */
public class ListModal {
    int icons;
    String name;

    public ListModal(int icons, String name) {
        this.icons = icons;
        this.name = name;
    }
}
