// Stand-in for NeoForge's RegisterEvent: the host posts it on the mod bus to bind deferred holders.
package net.neoforged.neoforge.registries;

public class RegisterEvent {
}
