/*
 * Registers the mod's custom payloads with NeoForge under the "hanscaponmod" namespace, binding
 * each payload type to its stream codec and static handle method. Five are client-to-server
 * requests: state change, try-set-home, set-home, and the two item transfers. Four are
 * server-to-client updates: state sync, hunger, home confirmation and next dialogue. The direction
 * chosen for each one sets which side may send it and on which side its handler runs.
 */
package dev.kdc.hanscaponmod.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class HansPacketHandler {

    /**
     * Must be called from the RegisterPayloadHandlersEvent listener; a payload left out of this
     * chain can be neither sent nor received.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Each playToServer and playToClient call returns the registrar, so all nine registrations
        // chain off this single object.
        var registrar = event.registrar("hanscaponmod");

        // 패킷 등록
        registrar
                .playToServer(
                        HansStateChangePacket.TYPE,
                        HansStateChangePacket.STREAM_CODEC,
                        (packet, context) -> HansStateChangePacket.handle(packet, context)
                )
                .playToServer(
                        HansTrySetHomePacket.TYPE,
                        HansTrySetHomePacket.STREAM_CODEC,
                        (packet, context) -> HansTrySetHomePacket.handle(packet, context)
                )
                .playToServer(
                        HansSetHomePacket.TYPE,
                        HansSetHomePacket.STREAM_CODEC,
                        (packet, context) -> HansSetHomePacket.handle(packet, context)
                )
                .playToServer(
                        HenryItemToHansPacket.TYPE,
                        HenryItemToHansPacket.STREAM_CODEC,
                        (packet, context) -> HenryItemToHansPacket.handle(packet, context)
                )
                .playToServer(
                        HansItemToHenryPacket.TYPE,
                        HansItemToHenryPacket.STREAM_CODEC,
                        (packet, context) -> HansItemToHenryPacket.handle(packet, context)
                )
                .playToClient(
                        HansStateSyncPacket.TYPE,
                        HansStateSyncPacket.STREAM_CODEC,
                        (packet, context) -> HansStateSyncPacket.handle(packet, context)
                )
                .playToClient(
                        HansHungerUpdatePacket.TYPE,
                        HansHungerUpdatePacket.STREAM_CODEC,
                        (packet, context) -> HansHungerUpdatePacket.handle(packet, context)
                )
                .playToClient(
                        HansConfirmSetHomePacket.TYPE,
                        HansConfirmSetHomePacket.STREAM_CODEC,
                        (packet, context) -> HansConfirmSetHomePacket.handle(packet, context)
                )
                .playToClient(
                        HansNextDialoguePacket.TYPE,
                        HansNextDialoguePacket.STREAM_CODEC,
                        (packet, context) -> HansNextDialoguePacket.handle(packet, context)
                )
        ;
    }
}
