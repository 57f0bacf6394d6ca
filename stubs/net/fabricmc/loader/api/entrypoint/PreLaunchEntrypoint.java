// Stand-in for the mod loader's pre-launch entrypoint interface, which no registry here serves.
package net.fabricmc.loader.api.entrypoint;

public interface PreLaunchEntrypoint {
    void onPreLaunch();
}
