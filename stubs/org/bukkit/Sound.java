// Stand-in for Bukkit's Sound.
package org.bukkit;

public enum Sound {
    MUSIC_DISC_CAT, MUSIC_DISC_13, BLOCK_NOTE_BLOCK_BELL
}
