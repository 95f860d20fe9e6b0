/*
 * Drives the dialogue through the client. Each test calls Hans at home (0, 64, 2), right-clicks
 * him and clicks options by index, then checks the open screen's dialogue id, Hans's state, both
 * inventories and Henry's chat. Opening a dialogue puts Hans in "talking" until an option ends it.
 * One test renders the screen to a PNG at twice the GUI scale and checks pixel colours and text
 * positions against the sprite textures and the font.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.client.gui.HansDialogueScreen;
import dev.kdc.hanscaponmod.dialogue.DialogueData;
import dev.kdc.hanscaponmod.inventory.HansInventory;
import dev.kdc.hanscaponmod.item.ModItems;
import dev.kdc.hanscaponmod.manager.HansDialogueManager;
import dev.kdc.hanscaponmod.manager.HansManager;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Talking to Hans, the dialogue options and the dialogue screen. */
class DialogueTest extends HansWorld {

    @BeforeEach
    void henryCallsHans() {
        callHans(2);
        game.tick(1);
    }

    /**
     * Reads the private dialogue field of an open HansDialogueScreen by reflection. It returns
     * null when no screen, or some other screen, is open.
     */
    private String shown() throws ReflectiveOperationException {
        if (!(game.client.screen instanceof HansDialogueScreen screen)) {
            return null;
        }
        Field f = HansDialogueScreen.class.getDeclaredField("dialogue");
        f.setAccessible(true);
        return ((DialogueData) f.get(screen)).dialogue_id;
    }

    /**
     * Unlike HansWorld's talk(String...), this clicks options by list index and does not tick
     * afterwards.
     */
    private void talk(int... options) {
        game.interact(henry, hans);
        for (int o : options) {
            choose(o);
        }
    }

    /** Step 0: a roof over Hans, 1: four torches around him, 2: a door. */
    private void build(BlockPos at, int step) {
        // Scans an 11-by-11 square centred on at, and each step places only its own blocks. The
        // steps stack, so step 2 adds the door to a spot that already has the roof and torches.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                // Roof blocks go two above at and cover a 5-by-5 square; torches and the door stay
                // at at's height.
                BlockPos p = at.offset(dx, step == 0 ? 2 : 0, dz);
                if (step == 0 && Math.abs(dx) <= 2 && Math.abs(dz) <= 2) {
                    game.level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
                } else if (step == 1 && Math.abs(dx) == 5 && Math.abs(dz) == 5) {
                    game.level.setBlock(p, Blocks.TORCH.defaultBlockState(), 3);
                } else if (step == 2 && dx == 3 && dz == 0) {
                    game.level.setBlock(p, Blocks.OAK_DOOR.defaultBlockState(), 3);
                }
            }
        }
    }

    /** Hans, called away from his first home, adventuring. */
    private BlockPos adventureAway() {
        // The first option of each spawn dialogue leaves Hans adventuring, as optionsSetStates...
        // shows.
        talk(0, 0);
        hold(henry, ModItems.CALL_HANS_ITEM.get());
        // Uses the call item on ground 4 blocks east and 4 south of Henry, then looks Hans up
        // again and returns his block position there.
        game.useItemOn(henry, henry.blockPosition().offset(4, -1, 4), Direction.UP);
        game.tick(2);
        hans = HansManager.findHansOnLevel(game.level);
        return hans.blockPosition();
    }

    @Test
    void talkingOpensTheDialogueOfHansStateAndHoldsHimTalking() throws Exception {
        game.interact(henry, hans);
        // A freshly called Hans opens "hans_just_spawned1", and options 0 then 1 leave him idle.
        // Each later right-click opens a dialogue and sets "talking".
        assertEquals("hans_just_spawned1", shown());
        choose(0);
        choose(1);
        assertEquals("idle", state());
        game.interact(henry, hans);
        assertEquals("hans_to_adventure", shown());
        assertEquals("talking", state());
        choose(0);
        game.interact(henry, hans);
        assertEquals("hans_try_set_home", shown());
        assertEquals("talking", state());
    }

    @Test
    void hansDoesNotTalkToOtherPlayers() {
        ServerPlayer alex = game.joinServerOnly("Alex");
        talk(0, 1);
        // Talking to Hans fails for Alex, Hans stays idle, and Alex gets exactly one chat line.
        assertEquals(InteractionResult.FAIL, game.interact(alex, hans));
        assertEquals(List.of("Hans doesn't even look at you. You are not Henry."), game.chat(alex));
        assertEquals("idle", state());
    }

    @Test
    void theHeldItemChoosesTheGiftDialogue() throws Exception {
        talk(0, 1);
        // Each held item pairs with the expected id at the same index. Rotten flesh is not a gift,
        // so it falls through to the ordinary idle dialogue.
        Item[] held = {Items.COOKED_BEEF, Items.DIAMOND_SWORD, Items.ARROW, Items.BOW, Items.ROTTEN_FLESH};
        String[] expected = {"henry_to_hans_present_food", "henry_to_hans_present_sword", "henry_to_hans_present_arrow",
                "henry_to_hans_present_bow", "hans_to_adventure"};
        for (int i = 0; i < held.length; i++) {
            hold(henry, held[i]);
            game.interact(henry, hans);
            assertEquals(expected[i], shown());
            // Each time, the last option is clicked, and it returns Hans to idle.
            choose(game.client.screen.children().size() - 1);
            assertEquals("idle", state());
        }
    }

    @Test
    void optionsSetStatesOpenNextDialoguesAndGiveItems() throws Exception {
        talk(0);
        assertEquals("hans_just_spawned2", shown());
        choose(0);
        assertNull(game.client.screen);
        assertEquals("adventure", state());
        talk(1);
        assertEquals("idle", state());
        // Holding bread, option 0 of the idle dialogue hands it over: Henry's hand empties, and
        // the bread lands in slot 0 of the empty bag.
        hold(henry, Items.BREAD);
        talk(0);
        assertEquals("hans_received_food", shown());
        assertTrue(henry.getMainHandItem().isEmpty());
        assertTrue(hans.getInventory().getItem(0).is(Items.BREAD));
        assertEquals("talking", state());
        choose(0);
        assertEquals("idle", state());
    }

    @Test
    void itemExchangeGivesJunkOrSaysWhyNot() throws Exception {
        talk(0, 1);
        HansInventory bag = hans.getInventory();
        bag.setItem(0, new ItemStack(Items.DIRT, 5));
        bag.setItem(1, new ItemStack(Items.BREAD));
        // Option 1 of idle hands over junk. All 5 dirt leave slot 0 and reach Henry, while the
        // bread in slot 1 stays as proper food.
        talk(1);
        assertTrue(bag.getItem(0).isEmpty());
        assertEquals(5, henry.getInventory().items.stream().filter(s -> s.is(Items.DIRT)).mapToInt(ItemStack::getCount).sum());
        assertEquals("idle", state());

        talk(1);
        // With only bread left there is no junk, so a chat line answers instead of a dialogue.
        assertEquals("There’s no junk in Hans’s inventory to give you.", game.chat(henry).get(game.chat(henry).size() - 1));

        bag.setItem(0, new ItemStack(Items.GRAVEL));
        // Fills every empty main slot with stone so Henry has no free slot. The gravel then stays
        // with Hans, and a failure dialogue opens.
        for (int i = 0; i < 36; i++) {
            if (henry.getInventory().getItem(i).isEmpty()) {
                henry.getInventory().setItem(i, new ItemStack(Items.STONE));
            }
        }
        talk(1);
        assertEquals("hans_to_henry_present_failed", shown());
        assertTrue(bag.getItem(0).is(Items.GRAVEL));
        choose(0);

        // 27 slots of 64 cobblestone leave no room for the bread, so the gift is refused and the
        // bread stays in Henry's hand.
        for (int i = 0; i < bag.getContainerSize(); i++) {
            bag.setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        }
        hold(henry, Items.BREAD);
        talk(0);
        assertEquals("henry_to_hans_present_failed", shown());
        assertTrue(henry.getMainHandItem().is(Items.BREAD));
        choose(0);
        assertEquals("idle", state());
    }

    @Test
    void trySetHomeNeedsARoofLightAndADoor() throws Exception {
        BlockPos firstHome = hans.getHomePosition();
        BlockPos at = adventureAway();
        assertNotEquals(firstHome, at);
        String[] answers = {"hans_home_failed_no_roof", "hans_home_failed_no_light", "hans_home_failed_no_door"};
        // Each attempt fails on the first missing part, in the order roof, light, door. The home
        // stays put and Hans keeps adventuring, then that part is built for the next round.
        for (int step = 0; step < 3; step++) {
            talk(0);
            assertEquals(answers[step], shown());
            choose(0);
            assertEquals("adventure", state());
            assertEquals(firstHome, hans.getHomePosition());
            build(at, step);
        }
        // With all three parts built the confirm dialogue opens, and its first option moves the
        // home here and idles Hans.
        talk(0);
        assertEquals("hans_home_confirm", shown());
        choose(0);
        assertNull(game.client.screen);
        assertEquals(at, hans.getHomePosition());
        assertEquals("idle", state());
    }

    @Test
    void dialogueScreenShowsBarsCentredTextStatsAndOptions() throws Exception {
        BlockPos at = adventureAway();
        for (int step = 0; step < 3; step++) {
            build(at, step);
        }
        // 23 health and 17 hunger set the bar counts checked below.
        hans.setHealth(23);
        hans.getHunger().setHunger(17, hans);
        game.tick(1);
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Captures stderr while the screen opens and renders; the test requires it to stay empty.
        System.setErr(new PrintStream(errors, true));
        File png = new File("target/dialogue_screen.png");
        Button yes;
        try {
            talk(0);
            assertEquals("hans_home_confirm", shown());
            yes = game.client.screen.children().get(0);
            // Renders with the mouse 20 right and 3 down from yes's corner, so yes is drawn
            // hovered.
            game.renderScreen(png, yes.getX() + 20, yes.getY() + 3);
        } finally {
            System.setErr(err);
        }
        assertEquals("", errors.toString());
        BufferedImage img = ImageIO.read(png);

        assertEquals(0x000000, rgb(img, 200, 40));
        assertEquals(0x000000, rgb(img, 5, 200));
        assertEquals(0x6F8FAF, rgb(img, 5, 120));
        // Ten icons a row, filled from the left: 23 health gives 4 hearts, 17 hunger 8 meat.
        for (int i = 0; i < 10; i++) {
            // Icons are 9 GUI pixels apart starting at x 14, hearts on row 16 and meat on row 27.
            // Each is compared with texel (4, 4) of the full or empty sprite.
            assertEquals(texel(i < 4 ? "full_health" : "empty_health"), rgb(img, 14 + 9 * i, 16), "heart " + i);
            assertEquals(texel(i < 8 ? "full_meat" : "empty_meat"), rgb(img, 14 + 9 * i, 27), "meat " + i);
        }
        // Each line of the text is centred on its own.
        String[] lines = HansDialogueManager.getDialogueById("hans_home_confirm").text.split("\n");
        for (int i = 0; i < 2; i++) {
            assertEquals((427 - game.client.font.width(lines[i])) / 2, span(img, 210 + 9 * i, 213 + 9 * i, 0, 427)[0], 1);
        }

        // The options: right-aligned in 150-wide buttons at the right edge; the longer one
        // wraps to two lines; the hovered one is highlighted.
        Button no = game.client.screen.children().get(1);
        assertEquals(277, yes.getX());
        assertEquals(29, yes.getHeight());
        assertEquals(19, no.getHeight());
        // no starts 5 pixels below yes's bottom edge, which is at yes.getY() + 29.
        assertEquals(yes.getY() + 29 + 5, no.getY());
        // The hovered button is compared within 8 per channel, the unhovered one exactly.
        assertNear(0xE69A00, rgb(img, yes.getX() + 1, yes.getY() + 1));
        assertEquals(0x6F8FAF, rgb(img, no.getX() + 1, no.getY() + 1));
        int noLeft = span(img, no.getY() + 6, no.getY() + 11, no.getX(), 427)[0];
        // no's text ends 10 pixels left of x 427, so its left edge is 427 - 10 - text width,
        // within 1.
        assertEquals(427 - 10 - game.client.font.width(no.getMessage().getString()), noLeft, 1);

        // pressEsc reports false and the screen stays open, so Escape does not close this
        // dialogue.
        assertFalse(game.pressEsc());
        assertNotNull(game.client.screen);
    }

    private static int rgb(BufferedImage img, int guiX, int guiY) {
        // The PNG is at twice GUI scale: GUI (x, y) is read at pixel (2x, 2y) with alpha masked
        // off.
        return img.getRGB(guiX * 2, guiY * 2) & 0xFFFFFF;
    }

    private static void assertNear(int expected, int actual) {
        // Checks the three colour bytes at shifts 0, 8 and 16 separately, each within 8.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 8, Integer.toHexString(actual));
        }
    }

    private int texel(String sprite) throws Exception {
        BufferedImage icon = ImageIO.read(getClass().getResource("/assets/hanscaponmod/textures/sprite/" + sprite + ".png"));
        // Texel (4, 4) of the sprite PNG, with alpha masked, serves as the reference colour for an
        // icon.
        return icon.getRGB(4, 4) & 0xFFFFFF;
    }

    /** The leftmost and rightmost GUI x of white pixels in the rows y0..y1. */
    private static int[] span(BufferedImage img, int y0, int y1, int x0, int x1) {
        int min = Integer.MAX_VALUE;
        int max = -1;
        // Scans pixel rows 2*y0 to 2*y1 inclusive and columns 2*x0 up to, but not including, 2*x1,
        // looking for exact white.
        for (int y = y0 * 2; y <= y1 * 2; y++) {
            for (int x = x0 * 2; x < x1 * 2; x++) {
                int c = img.getRGB(x, y) & 0xFFFFFF;
                if (c == 0xFFFFFF) {
                    min = Math.min(min, x);
                    max = Math.max(max, x);
                }
            }
        }
        // Converts back to GUI units, rounding the right edge up. When no white pixel is found the
        // result is {Integer.MAX_VALUE / 2, 0}.
        return new int[] {min / 2, (max + 1) / 2};
    }
}
