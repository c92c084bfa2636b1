/*
 * Drives the plug-in end to end through Server.run: each test feeds script lines ("join NAME",
 * "quit NAME", "NAME /team ARGS", "NAME hits|shoots NAME") and compares the captured standard
 * output with expected chat text. Player messages print as "[NAME] text", so messages and box
 * build the expected strings the same way. The plug-in's config.yml under the temporary plugins
 * folder is read back with config after a run to check saved invites and peace lists. Both runs in
 * restartKeepsPeaceAndDropsInvites use the same folder, so the second run starts from what the
 * first one saved.
 */
package me.teltaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FriedeTest
{
  /**
   * Top and bottom border of every boxed message.
   */
  private static final String FRAME = "§8[]========<§6Team§8>========[]";

  @TempDir
  File plugins;

  private String run(String... lines) throws Exception
  {
    // Server and Player print to System.out, so it is swapped for a buffer; the finally block
    // restores it even when run throws, or later output would go into a dead buffer.
    PrintStream console = System.out;
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // Autoflush with UTF-8 on both sides keeps the § characters intact when the buffer is decoded
    // at the end.
    System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
    try
    {
      // Every run ends with disablePlugin, which is why the outputs below end in "[Friede] Plugin
      // Deaktiviert!".
      Server.run(new BufferedReader(new StringReader(String.join("\n", lines))), plugins);
    }
    finally
    {
      System.setOut(console);
    }
    return output.toString(StandardCharsets.UTF_8);
  }

  private static String messages(String player, String... messages)
  {
    StringBuilder text = new StringBuilder();
    for (String message : messages)
    {
      // For example, messages("Bob", "a", "b") gives "[Bob] a\n[Bob] b\n".
      text.append("[").append(player).append("] ").append(message).append("\n");
    }
    return text.toString();
  }

  private static String box(String player, String message)
  {
    // Six lines: frame, "§8", the message, "§8", frame.
    return messages(player, FRAME, "§8", message, "§8", FRAME);
  }

  private FileConfiguration config()
  {
    // Reads what the plug-in saved; load throws if the file does not exist, so call it only after
    // a run.
    FileConfiguration config = new FileConfiguration();
    config.load(new File(plugins, "Friede/config.yml"));
    return config;
  }

  @Test
  public void startEnablesSavesConfigAndDisables() throws Exception
  {
    // An empty script prints only the enable and disable lines.
    assertEquals("SampleDev42 Friede v1.0 Aktiviert!\n[Friede] Plugin Deaktiviert!\n", run());
    assertTrue(new File(plugins, "Friede/config.yml").isFile());
  }

  @Test
  public void teamAloneShowsTheHelp() throws Exception
  {
    assertTrue(run("join Alice", "Alice /team").contains(messages("Alice", FRAME, "§8",
        "§e/team list§8: §7Zeigt mit wem du Team hast.",
        "§e/team §8<§eSpieler§8>: §7Mit jemandem Team schliessen.",
        "§e/team §8<§eSpieler§8>: §7Den Frieden wieder auflösen.",
        "§e/team annehmen§8: §7Den Frieden annehmen.",
        "§e/team ablehnen§8: §7Den Frieden ablehnen.",
        "§8", FRAME)));
  }

  @Test
  public void invitingOffersTeamAndSavesTheInvite() throws Exception
  {
    String output = run("join Alice", "join Bob", "Alice /team bob");
    assertTrue(output.contains(messages("Bob", FRAME, "§8", "§7Alice §7bietet dir Team an!",
        "§7Annehmen mit: §3/team annehmen", "§7Ablehnen mit: §3/team ablehnen", "§8", FRAME)));
    assertTrue(output.contains(messages("Alice", "§8", FRAME, "§8", "§7Du hast dem Spieler §9Bob §3Team §7angeboten!", "§8", FRAME)));
    // The invite is keyed by the invitee's lowercase name, and its value is the inviter's
    // lowercase name; the lowercase "bob" still finds Bob because getPlayer lowercases.
    assertEquals("alice", config().getString("invite.bob"));
  }

  @Test
  public void acceptingMakesPeaceForBoth() throws Exception
  {
    String output = run("join Alice", "join Bob", "Alice /team Bob", "Bob /team annehmen");
    // Both players get the same acceptance line.
    assertTrue(output.contains("[Alice] §9Bob §7und §9Alice §7sind nun ein Team\n[Bob] §9Bob §7und §9Alice §7sind nun ein Team\n"));
    assertEquals(List.of("bob"), config().getStringList("peace.alice"));
    assertEquals(List.of("alice"), config().getStringList("peace.bob"));
    assertFalse(config().contains("invite.bob"));
  }

  @Test
  public void rejectingClearsTheInvite() throws Exception
  {
    String output = run("join Alice", "join Bob", "Alice /team Bob", "Bob /team ablehnen", "Bob /team annehmen");
    assertTrue(output.contains("[Alice] §9Bob §7hat das Team angebot von §9Alice §7Abgelehnt!\n[Bob] §9Bob §7hat das Team angebot von §9Alice §7Abgelehnt!\n"));
    // Rejecting removed the invite, so the later accept gets the "kein Teamangebot" box as the
    // last output before disabling.
    assertTrue(output.endsWith(box("Bob", "§7Achtung: §3Du hast kein Teamangebot bekommen!") + "[Friede] Plugin Deaktiviert!\n"));
    assertTrue(config().getStringList("peace.bob").isEmpty());
  }

  @Test
  public void listNumbersThePeacePartners() throws Exception
  {
    String output = run("join Alice", "join Bob", "join Carol", "Alice /team Bob", "Bob /team annehmen",
        "Carol /team Alice", "Alice /team annehmen", "Alice /team list");
    // Partners are numbered from 1, in lowercase and in the order they were accepted.
    assertTrue(output.endsWith(messages("Alice", FRAME, "§8", "§31.§9 bob", "§32.§9 carol", "§8", FRAME) + "[Friede] Plugin Deaktiviert!\n"));
  }

  @Test
  public void invitingAPartnerDissolvesThePeace() throws Exception
  {
    // Inviting someone who is already a partner ends the peace, so Alice's later hit goes through.
    String output = run("join Alice", "join Bob", "Alice /team Bob", "Bob /team annehmen", "Alice /team bob", "Alice hits Bob");
    assertTrue(output.contains(box("Alice", "§7Du hast den Team mit §9Bob §7aufgelöst!") + box("Bob", "§7Alice §7hat den Team mit dir §3aufgelöst!")));
    assertTrue(output.contains("Bob takes the damage\n"));
    assertTrue(config().getStringList("peace.alice").isEmpty());
    assertTrue(config().getStringList("peace.bob").isEmpty());
  }

  @Test
  public void peaceCancelsDamageByHandAndArrowBetweenPartnersOnly() throws Exception
  {
    String output = run("join Alice", "join Bob", "join Carol", "Alice /team Bob", "Bob /team annehmen",
        "Alice hits Bob", "Bob shoots Alice", "Alice hits Carol", "Carol shoots Alice");
    // Each attacker is told of the peace; for the arrow, the shooter counts as the attacker. Carol
    // is no partner, so damage passes both ways.
    assertTrue(output.contains("[Alice] §8[§eFriede§8] §6Du hast mit §aBob §6Frieden geschlossen!\nDamage to Bob cancelled\n"
        + "[Bob] §8[§eFriede§8] §6Du hast mit §aAlice §6Frieden geschlossen!\nDamage to Alice cancelled\n"
        + "Carol takes the damage\nAlice takes the damage\n"));
  }

  @Test
  public void errorsAreAnswered() throws Exception
  {
    // In order: inviting oneself; Dave never joined; Bob declines with no invite. Then Alice
    // invites Bob and quits, so both of Bob's answers report the inviter offline. Two arguments
    // give the usage box.
    String output = run("join Alice", "join Bob", "Alice /team alice", "Alice /team Dave", "Bob /team ablehnen",
        "Alice /team Bob", "quit Alice", "Bob /team annehmen", "Bob /team ablehnen", "Bob /team a b");
    String offline = box("Bob", "§7Achtung: §3Dieser Spieler ist nicht online!");
    assertTrue(output.contains(box("Alice", "§7Achtung: §7Du kannst kein Team mit dir selbst schliessen!")
        + box("Alice", "§7Achtung: §3Dieser Spieler ist nicht online!")
        + box("Bob", "§7Fehler: §3Du hast kein Teamangebot bekommen")));
    assertTrue(output.contains(offline + offline + box("Bob", "§7Command-Fehler: §7Verwende: §3/team")));
  }

  @Test
  public void restartKeepsPeaceAndDropsInvites() throws Exception
  {
    run("join Alice", "join Bob", "join Carol", "Alice /team Bob", "Bob /team annehmen", "Alice /team Carol");
    // Bukkit.players is cleared at each start, so the players join again. The pending invite to
    // Carol is gone, but the Alice–Bob peace survives.
    String output = run("join Alice", "join Bob", "join Carol", "Carol /team annehmen", "Alice hits Bob");
    assertTrue(output.contains(box("Carol", "§7Achtung: §3Du hast kein Teamangebot bekommen!")));
    assertTrue(output.contains("Damage to Bob cancelled\n"));
  }
}
