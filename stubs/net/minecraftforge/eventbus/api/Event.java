// Stand-in for Forge's event bus (the host): the base of every event, cancelable.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    /**
     * Any event can be cancelled here; Forge throws for one not marked cancelable.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
