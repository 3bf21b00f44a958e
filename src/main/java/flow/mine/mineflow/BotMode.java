package flow.mine.mineflow;

/**
 * Operating mode of the MineFlow bot.
 * Only one mode can be active at a time — switching modes replaces the current one.
 *
 * Loading the config always leaves the mode at OFF.
 */
public enum BotMode {
    /**
     * Saved by name(). Renaming a constant makes an older saved mode fail to parse, and it is then
     * ignored.
     */
    OFF, MINE, XP;

    public String display() {
        return switch (this) {
            case OFF  -> "§7Off";
            case MINE -> "§bMine";
            case XP   -> "§dXP Farm";
        };
    }
}
