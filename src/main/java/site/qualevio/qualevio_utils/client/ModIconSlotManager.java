package site.qualevio.qualevio_utils.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ScrollWheelHandler;

/**
 * Tracks the extra mod-icon slot, reached by scrolling past either end of the hotbar.
 */
public final class ModIconSlotManager {
  private ModIconSlotManager() {
  }

  public static volatile boolean extraSlotSelected = false;
  private static int entryDelta = 0;

  /**
   * Vanilla scroll-wheel selection step, extended with the extra slot.
   *
   * <p>Scrolling inside the hotbar behaves as in vanilla; a step that would wrap around
   * an end selects the extra slot instead (keeping the current hotbar slot). From the
   * extra slot, scrolling further in the same direction lands on the far end of the
   * hotbar, while scrolling back returns to the slot it was entered from.
   */
  public static int nextScrollSelection(double scrollY, int selected, int size) {
    // While Axiom is active, keep plain vanilla scrolling.
    if (AxiomCompat.isActive()) {
      return ScrollWheelHandler.getNextScrollWheelSelection(scrollY, selected, size);
    }
    // Only the direction counts: any upward or downward step is -1 or +1, whatever its size.
    int delta = (int) Math.signum(scrollY);
    if (extraSlotSelected) {
      extraSlotSelected = false;
      // Going on in the entry direction moves to the far end (entering at -1 from slot 8 of 9
      // gives 0); going the other way goes back to the slot it was entered from.
      return delta == entryDelta ? (entryDelta == -1 ? 0 : size - 1) : selected;
    }
    int next = ScrollWheelHandler.getNextScrollWheelSelection(scrollY, selected, size);
    // A wrap is spotted by the result jumping from one end to the other; with size 1 both ends are
    // the same slot.
    boolean wraps = (selected == size - 1 && next == 0) || (selected == 0 && next == size - 1);
    if (wraps) {
      extraSlotSelected = true;
      entryDelta = delta;
      // The hotbar index stays the same while the extra slot is shown as selected.
      return selected;
    }
    return next;
  }

  /**
   * Deselects the extra slot and opens the mod menu if no other screen is open.
   */
  public static void openMenu() {
    extraSlotSelected = false;
    Minecraft mc = Minecraft.getInstance();
    // Does nothing if a screen is already open, so no open screen is replaced.
    if (McCompat.getScreen(mc) == null) {
      McCompat.setScreen(mc, new Qualevio_utilsMenuScreen(null));
    }
  }
}
