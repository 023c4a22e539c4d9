// Stand-in for the Bukkit API: a player; with no permissions plug-in, only an op has permissions.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;

    public Player(String name, UUID uuid) {
        super(name);
        this.uuid = uuid;
    }

    public UUID getUniqueId() {
        return this.uuid;
    }

    public PlayerInventory getInventory() {
        return this.inventory;
    }

    public GameMode getGameMode() {
        return this.gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // The permission name is ignored; on Bukkit a permission whose default is true is held by
        // non-ops too.
        return this.op;
    }
}
