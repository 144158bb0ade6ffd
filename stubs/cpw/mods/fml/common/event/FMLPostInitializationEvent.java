// Host stand-in for FML's post-init event; not the real FML.
package cpw.mods.fml.common.event;

public class FMLPostInitializationEvent {}
