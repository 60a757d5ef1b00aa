/*
 * Draws a non-pausing social drawer over the running game and routes left clicks through
 * rectangles collected while drawing. Each render pass clears `hits`, draws the drawer (location,
 * call card, invites, scrollable friend rows), then the chat column or the session card, then the
 * invite-confirm dialog and a toast. The click handler tests a press against what that last frame
 * registered, so only drawn, enabled controls react. Data is read from static NexusSocial state,
 * and actions go out through NexusSocial.act with a success callback and `say` as the failure
 * callback, which feeds the toast. openChat and the chat close button call m_232761_ after
 * changing chatWith, and m_7856_ creates the input box only while chatWith is set.
 */
package ru.galribex.nexus;

import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

import ru.galribex.nexus.compat.KeyEvent;
import ru.galribex.nexus.compat.MouseButtonEvent;

/**
 * The social drawer: a slide-over panel on the right edge that does not pause
 * the game. It shows where you are, active calls, pending invites and the
 * friends list. Beside it sits either a session card with quick actions or,
 * when a conversation is open, a chat column.
 */
public final class NexusSocialScreen extends Screen {
	/**
	 * nanoTime at construction. It drives the drawer slide-in and the background fade, and seeds
	 * `previous`, so the first frame's dt is the time since construction, which the 0.05 s cap
	 * then bounds.
	 */
	private final long opened = System.nanoTime();
	/**
	 * Rebuilt every frame. The first rectangle containing a click wins, so among overlapping
	 * controls the one drawn earlier takes precedence.
	 */
	private final List<Hit> hits = new ArrayList<>();
	private long previous = opened;

	/**
	 * A half-open rectangle: x <= px < x+w and y <= py < y+h.
	 */
	private record Hit(int x, int y, int w, int h, Runnable run) {}

	/**
	 * nanoTime when the current conversation opened; it drives the chat column's 200 ms slide.
	 */
	private long chatOpened;
	/**
	 * Smoothed index of the hovered friend row, -1 when none. A row glows only while this value is
	 * within 0.5 of its index.
	 */
	private float hoverRow = -1f;
	/**
	 * `scroll` is the friend list's pixel offset and is bounded during render. `chatScroll` is how
	 * far the thread is pushed down from the bottom and is never negative.
	 */
	private int scroll, chatScroll;
	private NexusSocial.Friend chatWith;
	/**
	 * Always replaced as a whole, never mutated in place, because List.of() is immutable. send
	 * copies it before appending.
	 */
	private List<NexusSocial.Message> messages = List.of();
	/**
	 * Wall-clock milliseconds after which the render pass reloads the open thread.
	 */
	private long nextChat;
	private EditBox input;
	/**
	 * Toast text, shown for 4 seconds after noticeAt.
	 */
	private String notice = "";
	private long noticeAt;

	/**
	 * Cubic ease-out on k bounded to 0..1. For example, k = 0.5 gives 1 - 0.125 = 0.875, so motion
	 * is fast at first and then settles.
	 */
	private static float easeOut(float k) {
		k = Mth.m_14036_(k, 0f, 1f);
		return 1f - (float) Math.pow(1 - k, 3);
	}

	/** The drawer's width — wide enough for a sentence, capped so it never
	 *  smothers the view. */
	private int panelW() { return Math.min(300, Math.max(230, f_96543_ / 3)); }
	/** The chat column sits to the left of the drawer. */
	private int chatW() { return Math.min(320, Math.max(220, f_96543_ - panelW() - 40)); }

	/**
	 * When this is false, every eased value jumps straight to 1 and hoverRow snaps to the hovered
	 * row.
	 */
	private boolean motion() { return VordaNexus.CONFIG.animations; }

	/** This opens inside a running game, so it must not pause the world. */
	@Override public boolean m_7043_() { return false; }

	/**
	 * The screen title is the literal "VORDA".
	 */
	public NexusSocialScreen() {
		super(Component.m_237113_("VORDA"));
		// Pull the freshest roster and presence the moment the drawer opens.
		NexusSocial.refreshSoon();
	}

	/**
	 * Ids invited while this screen instance lives. An id is added before the request and removed
	 * on failure, so the button reads "Зван" at once and re-enables if the request fails.
	 */
	private final Set<String> invited = new HashSet<>();
	/** A game invite the player clicked "Принять" on, asking what to do about
	 *  their own running world. Non-null shows the confirm dialog. */
	private NexusSocial.Invite asking;
	/**
	 * nanoTime when the confirm dialog appeared; it drives the dialog's fade and 12 px rise.
	 */
	private long askingSince;

	/**
	 * The input box is placed with the same cx formula renderChat uses. Its width of cw - 104
	 * leaves room for the 68 px send button beside it.
	 */
	@Override
	protected void m_7856_() {
		if (chatWith != null) {
			int cw = chatW();
			int cx = f_96543_ - panelW() - cw - 12;
			input = new EditBox(f_96547_, cx + 16, f_96544_ - 28, cw - 104, 12,
					Component.m_237113_("Сообщение"));
			input.m_94182_(false);
			input.m_94202_(0xFFEEF3FB);
			input.m_94199_(500);
			input.m_257771_(NexusUi.t("Напиши " + chatWith.nickname() + "…"));
			m_142416_(input);
			m_264313_(input);
		} else {
			// A null input tells send and the key handler that no chat box exists.
			input = null;
		}
	}

	/**
	 * Every act call passes this method as its failure callback, so server errors surface as the
	 * toast. Success messages use it too.
	 */
	private void say(String text) {
		notice = text;
		noticeAt = System.nanoTime();
	}

	/**
	 * Resets the thread and its scroll so the previous friend's messages never flash under the new
	 * name.
	 */
	private void openChat(NexusSocial.Friend f) {
		chatWith = f;
		messages = List.of();
		chatScroll = 0;
		chatOpened = System.nanoTime();
		nextChat = 0L;  // refresh throttle: load the thread immediately
		m_232761_();
		loadChat();
	}

	/**
	 * Sets the throttle before sending the request, so renders within the next 3 s do not issue
	 * duplicates while one is in flight. The captured id makes a late reply be dropped if the chat
	 * was closed or switched to another friend in the meantime.
	 */
	private void loadChat() {
		if (chatWith == null) return;
		String id = chatWith.id();
		nextChat = System.currentTimeMillis() + 3000L;
		NexusSocial.act("chat", NexusSocial.body("with", id),
				r -> { if (chatWith != null && chatWith.id().equals(id)) messages = NexusSocial.parseChat(r, id); },
				this::say);
	}

	/**
	 * Empty or whitespace-only text is ignored. Otherwise the box is cleared and a local bubble is
	 * appended at once. On success the thread is reloaded and the server's list replaces the local
	 * entry. On failure the toast shows the error, and the next throttled reload replaces the list
	 * anyway.
	 */
	private void send() {
		if (input == null || chatWith == null) return;
		String text = input.m_94155_().trim();
		if (text.isEmpty()) return;
		input.m_94144_("");
		String id = chatWith.id();
		// Show immediately, reconcile with the roundtrip.
		List<NexusSocial.Message> next = new ArrayList<>(messages);
		// The empty time string makes renderChat draw no timestamp and use the 4 px spacing for
		// this bubble.
		next.add(new NexusSocial.Message("local", true, text, ""));
		messages = next;
		// Jumps back to the bottom so the new bubble is visible.
		chatScroll = 0;
		NexusSocial.act("say", NexusSocial.body("to", id, "text", text), r -> loadChat(), this::say);
	}

	/**
	 * Draws a flat button. Its hit area is registered every frame while
	 * drawing, so a left click anywhere inside the drawn rect runs it.
	 */
	private void button(GuiGraphics g, int x, int y, int w, int h, String label, int tint, boolean on, int mx, int my, Runnable run) {
		// Hover needs the button to be enabled and uses the same half-open bounds as the click
		// test.
		boolean hover = on && mx >= x && mx < x + w && my >= y && my < y + h;
		// Three fill cases: disabled is a dim fixed colour; tint 0 is neutral with a hover
		// highlight; any other tint is lightened 18% toward white on hover.
		int fill = !on ? 0x88101622 : tint == 0 ? (hover ? 0xFF23304A : 0xD0141C2E) : NexusArt.mix(tint, 0xFFFFFFFF, hover ? 0.18f : 0f);
		int edge = !on ? 0xFF1F2838 : tint == 0 ? (hover ? NexusRuntime.accent() : 0xFF2B3850) : NexusArt.mix(tint, 0xFFFFFFFF, 0.35f);
		// A hovered button is drawn 1 px higher, but its hit rectangle keeps the original y.
		NexusArt.panel(g, x, y - (hover ? 1 : 0), w, h, fill, edge);
		String s = NexusUi.cut(label, w - 8);
		NexusUi.text(g, s, x + (w - NexusUi.width(s)) / 2, y + (h - 8) / 2 - (hover ? 1 : 0),
				!on ? 0xFF5D6B82 : tint == 0 ? 0xFFEEF3FB : 0xFF07101C, false);
		// Disabled buttons register no hit, so clicks on them fall through to later rectangles or
		// to the default handling.
		if (on) hits.add(new Hit(x, y, w, h, run));
	}

	/**
	 * A button whose label is a drawn glyph instead of text: an envelope, or a
	 * phone handset when {@code phone} is set.
	 */
	private void glyphButton(GuiGraphics g, int x, int y, int w, int h, boolean phone,
							 boolean on, int mx, int my, Runnable run) {
		// The glyph is painted over an empty-label button. Hover is recomputed so the glyph lifts
		// together with the frame.
		button(g, x, y, w, h, "", 0, on, mx, my, run);
		boolean hover = on && mx >= x && mx < x + w && my >= y && my < y + h;
		int c = !on ? 0xFF5D6B82 : 0xFFEEF3FB;
		int ox = x + (w - 10) / 2;
		int oy = y + (h - 8) / 2 - (hover ? 1 : 0);
		// Envelope: a 10x8 outline plus two 4-step diagonals. With i from 0 to 3 the left flap
		// runs x+1..x+4 and the right x+8..x+5, meeting near the middle.
		if (!phone) {
			g.m_280509_(ox, oy, ox + 10, oy + 1, c);
			g.m_280509_(ox, oy + 7, ox + 10, oy + 8, c);
			g.m_280509_(ox, oy, ox + 1, oy + 8, c);
			g.m_280509_(ox + 9, oy, ox + 10, oy + 8, c);
			for (int i = 0; i < 4; i++) {
				g.m_280509_(ox + 1 + i, oy + 1 + i, ox + 2 + i, oy + 2 + i, c);
				g.m_280509_(ox + 8 - i, oy + 1 + i, ox + 9 - i, oy + 2 + i, c);
			}
			return;
		}
		// Handset: five blocks stepping diagonally from the top-left corner to the bottom-right.
		g.m_280509_(ox, oy, ox + 3, oy + 3, c);
		g.m_280509_(ox + 1, oy + 3, ox + 3, oy + 5, c);
		g.m_280509_(ox + 2, oy + 5, ox + 5, oy + 7, c);
		g.m_280509_(ox + 5, oy + 6, ox + 8, oy + 8, c);
		g.m_280509_(ox + 7, oy + 5, ox + 10, oy + 8, c);
	}

	/**
	 * A button with a drawn microphone glyph. While muted the button is tinted
	 * and the microphone gets a red strike-through.
	 */
	private void micButton(GuiGraphics g, int x, int y, int w, int h, boolean muted,
						   int mx, int my, Runnable run) {
		// Always enabled. Only the tint and the glyph colour change with the muted state.
		button(g, x, y, w, h, "", muted ? 0xFF5A1B26 : 0, true, mx, my, run);
		boolean hover = mx >= x && mx < x + w && my >= y && my < y + h;
		int c = muted ? 0xFFFFB3BD : 0xFFEEF3FB;
		int ox = x + (w - 10) / 2;
		int oy = y + (h - 11) / 2 - (hover ? 1 : 0);
		g.m_280509_(ox + 4, oy, ox + 6, oy + 1, c);
		g.m_280509_(ox + 3, oy + 1, ox + 7, oy + 6, c);
		g.m_280509_(ox + 4, oy + 6, ox + 6, oy + 7, c);
		g.m_280509_(ox + 1, oy + 4, ox + 2, oy + 7, c);
		g.m_280509_(ox + 8, oy + 4, ox + 9, oy + 7, c);
		g.m_280509_(ox + 2, oy + 7, ox + 8, oy + 8, c);
		g.m_280509_(ox + 4, oy + 8, ox + 6, oy + 10, c);
		g.m_280509_(ox + 2, oy + 10, ox + 8, oy + 11, c);
		if (muted) {
			// The strike is 11 two-pixel blocks on a diagonal, running from ox-1 to ox+11,
			// slightly beyond the 10 px glyph.
			for (int i = 0; i < 11; i++) {
				g.m_280509_(ox + i - 1, oy + i, ox + i + 1, oy + i + 1, 0xFFFF4D5E);
			}
		}
	}

	/** A friend's avatar: a colour tile with their initial and a presence
	 *  dot. The colour derives from the nickname so it never changes between frames. */
	private void avatar(GuiGraphics g, int x, int y, int size, String name, boolean online) {
		// Each channel is an offset plus masked hash bits: red 64..191, green 80..191 (0x6F caps
		// the added bits at 111), blue 112..239. Since | binds looser than <<, each term is
		// shifted on its own. This keeps tiles mid-toned so the white initial stays readable.
		int h = name.hashCode();
		int base = 0xFF000000
				| (64 + ((h) & 0x7F)) << 16
				| (80 + ((h >> 8) & 0x6F)) << 8
				| (112 + ((h >> 16) & 0x7F));
		g.m_280509_(x, y, x + size, y + size, base);
		// A lighter band across the top third.
		g.m_280509_(x, y, x + size, y + size / 3, NexusArt.mix(base, 0xFFFFFFFF, 0.22f));
		// An empty nickname shows "?" instead of failing on substring.
		String letter = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
		NexusUi.text(g, letter, x + (size - NexusUi.width(letter)) / 2,
				y + (size - 8) / 2, 0xFFFFFFFF, true);
		if (online) {
			// A 7x7 dark ring is drawn first, then a 5x5 green dot inside it, both hanging 1 px
			// past the tile's corner.
			g.m_280509_(x + size - 6, y + size - 6, x + size + 1, y + size + 1, 0xFF0B1124);
			g.m_280509_(x + size - 5, y + size - 5, x + size, y + size, 0xFF3DDC6F);
		}
	}

	/** "04:32" for a call clock, from a wall-clock start. */
	private static String clock(long sinceMs) {
		// A start time in the future shows 00:00. Minutes are not wrapped, so 272 s reads 04:32
		// and 75 minutes reads 75:00.
		long s = Math.max(0, (System.currentTimeMillis() - sinceMs) / 1000);
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	/**
	 * A dimming gradient over the world that fades in as the drawer opens,
	 * leaving the gameplay visible behind it.
	 */
	private void nexusBackground(GuiGraphics g, int mx, int my, float delta) {
		// Fades in over 180 ms. Both alphas, 0x30 and 0x80, scale with k; at 90 ms, k = 0.5 gives
		// 0x18 and 0x40.
		float k = motion() ? Mth.m_14036_((System.nanoTime() - opened) / 180_000_000f, 0f, 1f) : 1f;
		g.m_280024_(0, 0, f_96543_, f_96544_, (int) (0x30 * k) << 24, (int) (0x80 * k) << 24);
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
		nexusBackground(g, mx, my, delta);
		// Cleared every frame before any control registers, so stale rectangles from the previous
		// layout never fire.
		hits.clear();
		long now = System.nanoTime();
		// dt is capped at 50 ms so a stalled frame cannot make hoverRow jump.
		float dt = Math.min(0.05f, (now - previous) / 1_000_000_000f);
		previous = now;

		// Live-refresh the open conversation on a throttle so a reply shows up
		// without the player having to reopen the thread.
		if (chatWith != null && System.currentTimeMillis() > nextChat) loadChat();

		// The drawer eases in over 230 ms.
		float slide = motion() ? easeOut((now - opened) / 230_000_000f) : 1f;
		int pw = panelW();
		// At slide 0, px is the screen width plus 20, fully off-screen. At slide 1 it is width -
		// pw.
		int px = f_96543_ - pw + Math.round((1f - slide) * (pw + 20));
		int y = 10;

		// ── drawer ──
		g.m_280509_(px, 0, f_96543_, f_96544_, 0xF20B1124);
		g.m_280509_(px, 0, px + 2, f_96544_, NexusRuntime.accent());
		NexusUi.text(g, "VORDA", px + 14, y + 4, 0xFFFFFFFF, true);
		NexusUi.text(g, NexusSocial.me.isEmpty() ? "друзья" : NexusSocial.me,
				px + 14 + NexusUi.width("VORDA") + 8, y + 4, 0xFF93A0BF, false);
		// Close control: a dim cross in the corner, the conventional affordance.
		button(g, f_96543_ - 26, y, 18, 16, "✕", 0, true, mx, my, this::m_7379_);
		y += 24;

		// ── where you are ──
		NexusArt.panel(g, px + 10, y, pw - 20, 30, 0xFF0E1631, 0xFF22305A);
		g.m_280509_(px + 12, y + 3, px + 14, y + 27, 0xFF4F7BFF);
		NexusUi.text(g, "ТЫ СЕЙЧАС", px + 20, y + 5, 0xFF9FB7FF, false);
		NexusUi.text(g, NexusUi.cut(NexusSocial.where, pw - 40), px + 20, y + 17, 0xFFFFFFFF, false);
		y += 38;

		// ── live call module ──
		String st = NexusSocial.callStatus;
		// Any status other than idle shows the card. ringing and connected have their own titles;
		// every other status reads as connecting.
		if (!st.equals("idle")) {
			boolean ringing = st.equals("ringing");
			int tint = ringing ? 0xFFFFCB45 : 0xFF3DDC6F;
			NexusArt.panel(g, px + 10, y, pw - 20, 44,
					NexusArt.mix(tint, 0xFF0B1124, 0.82f), NexusArt.mix(tint, 0xFF0B1124, 0.4f));
			String title = ringing ? NexusSocial.callPeer + " звонит"
					: st.equals("connected")
					? "Звонок · " + NexusSocial.callPeer + " · " + clock(NexusSocial.callSince)
					: "Соединяем с " + NexusSocial.callPeer + "…";
			NexusUi.text(g, NexusUi.cut(title, pw - 40), px + 18, y + 6, 0xFFFFFFFF, false);
			int bx = px + 18;
			// Two buttons with an 8 px gap: 2*bw + 8 is about pw - 36, which fills px+18 to
			// px+pw-18.
			int bw = (pw - 44) / 2;
			if (ringing) {
				button(g, bx, y + 20, bw, 18, "Ответить", 0xFF3DDC6F, true, mx, my,
						() -> NexusSocial.act("call", NexusSocial.body("action", "accept"), null, this::say));
				button(g, bx + bw + 8, y + 20, bw, 18, "Отклонить", 0, true, mx, my,
						() -> NexusSocial.act("call", NexusSocial.body("action", "decline"), null, this::say));
			} else {
				// Mute toggle next to the hang-up button; it shows the current state.
				micButton(g, bx, y + 20, 28, 18, NexusSocial.callMuted, mx, my,
						() -> NexusSocial.act("call", NexusSocial.body("action", "mute"), null, this::say));
				// The hang-up button takes the width left after the 28 px mic button and its 8 px
				// gap.
				button(g, bx + 36, y + 20, pw - 44 - 36, 18, "Положить трубку", 0xFFFF5468,
						true, mx, my,
						() -> NexusSocial.act("call", NexusSocial.body("action", "hangup"), null, this::say));
			}
			y += 52;
		}

		// ── pending invites: a call to action deserves a card, not a line ──
		for (NexusSocial.Invite inv : NexusSocial.invites) {
			NexusArt.panel(g, px + 10, y, pw - 20, 46, 0xFF102A1D, 0xFF2F8A4F);
			NexusUi.text(g, NexusUi.cut(inv.from() + " зовёт тебя", pw - 40), px + 18, y + 6,
					0xFFFFFFFF, false);
			NexusUi.text(g, NexusUi.cut(inv.where(), pw - 40), px + 18, y + 17, 0xFFB9E8C6, false);
			int bw = (pw - 44) / 2;
			// Accepting only opens the confirm dialog; no request is sent until the player
			// confirms there.
			button(g, px + 18, y + 28, bw, 14, "Принять", 0xFF3DDC6F, true, mx, my, () -> {
				// Joining leaves this world, so ask first.
				asking = inv;
				askingSince = System.nanoTime();
			});
			button(g, px + 26 + bw, y + 28, bw, 14, "Не сейчас", 0, true, mx, my,
					() -> NexusSocial.act("socialAnswer", NexusSocial.body("id", inv.id(), "action", "decline"), null, this::say));
			y += 52;
		}
		// The list is read once into a local so every row in this frame uses the same list.
		List<NexusSocial.Friend> list = NexusSocial.friends;
		long online = list.stream().filter(NexusSocial.Friend::online).count();
		NexusUi.text(g, "ДРУЗЬЯ", px + 14, y + 2, 0xFF93A0BF, false);
		if (online > 0) NexusUi.text(g, online + " в сети",
				px + 14 + NexusUi.width("ДРУЗЬЯ") + 8, y + 2, 0xFF6DFFA0, false);
		y += 14;
		// The viewport for friend rows; 40 px at the bottom are kept for the footer.
		int top = y, bottom = f_96544_ - 40;
		int rowH = 40;

		// Priority: an error beats the loading text, which beats the empty message, which beats
		// the list.
		if (!NexusSocial.error.isEmpty()) {
			NexusUi.wrapAt(g, NexusSocial.error, px + 14, y + 4, pw - 28, 0xFFFFB3BD, false);
		} else if (!NexusSocial.loaded) {
			NexusUi.text(g, "Загружаем друзей…", px + 14, y + 4, 0xFFB9C4DE, false);
		} else if (list.isEmpty()) {
			NexusUi.wrapAt(g, "Друзей пока нет — добавь их в лаунчере на странице «Друзья».",
					px + 14, y + 4, pw - 28, 0xFFB9C4DE, false);
		} else {
			// Example: 10 friends at 40 px is 400 px; with a 300 px viewport the list can scroll
			// 100 px. This is bounded every frame because the wheel handler does not bound it.
			int maxScroll = Math.max(0, list.size() * rowH - (bottom - top));
			scroll = Mth.m_14045_(scroll, 0, maxScroll);
			g.m_280588_(px + 2, top, f_96543_, bottom);
			int hovered = -1;
			for (int i = 0; i < list.size(); i++) {
				NexusSocial.Friend f = list.get(i);
				int ry = top + i * rowH - scroll;
				// Rows entirely outside the viewport are skipped, so they neither draw nor
				// register hits.
				if (ry + rowH < top || ry > bottom) continue;
				// The extra top/bottom test keeps the clipped part of a half-visible row from
				// counting as hovered.
				boolean over = mx >= px + 6 && mx < f_96543_ - 6 && my >= ry && my < ry + rowH - 2 && my >= top && my < bottom;
				if (over) hovered = i;
				float glow = (Math.abs(hoverRow - i) < 0.5f ? 1f : 0f);
				if (over || glow > 0 || (chatWith != null && chatWith.id().equals(f.id()))) {
					g.m_280509_(px + 6, ry, f_96543_ - 6, ry + rowH - 2,
							chatWith != null && chatWith.id().equals(f.id()) ? 0xFF1D2A50 : 0xFF141E3C);
				}
				avatar(g, px + 12, ry + 6, 24, f.nickname(), f.online());
				NexusUi.text(g, NexusUi.cut(f.nickname(), pw - 150), px + 44, ry + 7,
						f.online() ? 0xFFFFFFFF : 0xFFB0BBD6, false);
				NexusUi.text(g, f.playing() ? "Играет" : f.online() ? "В сети" : "Не в сети",
						px + 44, ry + 19, f.playing() ? 0xFF6DFFA0 : f.online() ? 0xFF9FD8B0 : 0xFF6F7CA0, false);
				if (f.unread() > 0) {
					String u = String.valueOf(f.unread());
					int bx = px + 44 + NexusUi.width(f.nickname()) + 6;
					g.m_280509_(bx, ry + 5, bx + NexusUi.width(u) + 6, ry + 17, 0xFFFF5468);
					NexusUi.text(g, u, bx + 3, ry + 7, 0xFFFFFFFF, false);
				}
				// Row buttons are anchored to the right edge: invite at width-100 (38 px), chat at
				// +42, call at +70, ending 6 px from the edge.
				int bx = f_96543_ - 100;
				// Invite into this game — only enabled when inviting is possible
				// and no invite was sent to this friend yet.
				boolean sent = invited.contains(f.id());
				button(g, bx, ry + 8, 38, 18, sent ? "Зван" : "Сюда",
						sent ? 0 : 0xFF3DDC6F, NexusSocial.canInvite && !sent, mx, my, () -> {
							invited.add(f.id());
							NexusSocial.act("socialInvite", NexusSocial.body("userId", f.id()),
									r -> say(f.nickname() + " получит приглашение."),
									m -> { invited.remove(f.id()); say(m); });
						});
				// Chat.
				glyphButton(g, bx + 42, ry + 8, 24, 18, false, true, mx, my, () -> openChat(f));
				// Call: only while nothing else is in progress, so it can never
				// overwrite a live negotiation.
				glyphButton(g, bx + 70, ry + 8, 24, 18, true,
						f.online() && NexusSocial.callStatus.equals("idle"), mx, my, () ->
								NexusSocial.act("call", NexusSocial.body("action", "start", "userId", f.id()),
										r -> say("Звоним " + f.nickname() + "…"), this::say));
				// The row-wide hit opens the chat and is registered only while the pointer is left
				// of the buttons. It is clipped to the viewport and ends 4 px before the invite
				// button, so it never overlaps the row's buttons.
				if (over && mx < bx) hits.add(new Hit(px + 6, Math.max(ry, top), bx - px - 10,
						Math.min(ry + rowH - 2, bottom) - Math.max(ry, top), () -> openChat(f)));
			}
			g.m_280618_();
			// Exponential approach toward the hovered row. At 60 fps, dt is about 0.0167, so each
			// frame closes about 28% of the gap (1 - e^-0.33). Without motion it snaps, -1 when
			// nothing is hovered.
			hoverRow = motion() ? hoverRow + ((hovered < 0 ? -1 : hovered) - hoverRow) * (1f - (float) Math.exp(-dt * 20f)) : hovered;
		}

		// ── footer
		if (!NexusSocial.canInvite && NexusSocial.loaded && NexusSocial.error.isEmpty()) {
			// The hint appears only once the roster has loaded without error and inviting is
			// unavailable. Otherwise the close hint is shown.
			NexusUi.wrapAt(g, "«Сюда» заработает на сервере или в мире, открытом для сети "
							+ "(Esc → «Открыть для сети»).",
					px + 14, f_96544_ - 34, pw - 28, 0xFF7D8BB3, false);
		} else {
			NexusUi.text(g, NexusSocial.key() + " или Esc — в игру", px + 14, f_96544_ - 16, 0xFF6F7CA0, false);
		}

		// ── chat column, or the session view when not chatting ──
		if (chatWith != null) renderChat(g, mx, my, now);
		else renderSession(g, mx, my, slide);

		// super draws the registered widgets, including the chat input box, on top of the chat
		// column.
		super.m_88315_(g, mx, my, delta);

		// The dialog is drawn after everything else and clears hits, so while it is open only its
		// two buttons react to clicks.
		if (asking != null) renderAsk(g, mx, my, now);

		// The toast is centred in the space left of the drawer: x = (width - pw - w) / 2.
		if (!notice.isEmpty() && now - noticeAt < 4_000_000_000L) {
			int w = Math.min(f_96543_ - 40, NexusUi.width(notice) + 20);
			int x = (f_96543_ - pw - w) / 2;
			NexusArt.panel(g, x, 12, w, 22, 0xF00F1730, 0xFF34497F);
			NexusUi.text(g, notice, x + 10, 19, 0xFFE8EEFF, false);
		}
	}

	/** The two-step game-switch: what happens to your world, said plainly. */
	private void renderAsk(GuiGraphics g, int mx, int my, long now) {
		hits.clear();
		float k = motion() ? easeOut((now - askingSince) / 180_000_000f) : 1f;
		g.m_280509_(0, 0, f_96543_, f_96544_, (int) (0xA0 * k) << 24);
		String body = "Игра сохранит мир и закроется, а лаунчер откроет: " + asking.where() + ".";
		int w = Math.min(300, f_96543_ - 40);
		// The dialog grows 10 px for each wrapped line of the body text.
		int h = 70 + NexusUi.lines(body, w - 24).size() * 10;
		int x = (f_96543_ - w) / 2;
		// The dialog rises 12 px into place as k goes from 0 to 1.
		int y = (f_96544_ - h) / 2 + Math.round((1f - k) * 12f);
		NexusArt.panel(g, x, y, w, h, 0xF60E1530, 0xFF3DDC6F);
		NexusUi.bold(g, NexusUi.cut("Перейти к " + asking.from() + "?", w - 24), x + 12, y + 12, 0xFFFFFFFF);
		NexusUi.wrap(g, body, x + 12, y + 28, w - 24, 0xFFC8D1EA);
		int bw = (w - 32) / 2;
		button(g, x + 12, y + h - 30, bw, 20, "Закрыть и перейти", 0xFF3DDC6F, true, mx, my, this::switchGame);
		// Staying only clears `asking`; the invite card remains in the list.
		button(g, x + 20 + bw, y + h - 30, bw, 20, "Остаться", 0, true, mx, my, () -> asking = null);
	}

	/** Confirmed: accept the invite, then leave the world and close the game. */
	private void switchGame() {
		// `asking` is cleared before the request, so the dialog closes at once and a second click
		// cannot send the accept twice.
		NexusSocial.Invite inv = asking;
		asking = null;
		if (inv == null) return;
		// Accept from inside the game; once that succeeds, leave the world and quit.
		JsonObject body = NexusSocial.body("id", inv.id(), "action", "accept");
		// Marks the accept as coming from inside the game.
		body.addProperty("fromGame", true);
		say("Сохраняем мир и переходим к " + inv.from() + "…");
		// The world and game steps run only after the server confirms. On failure the toast shows
		// the error and the player stays where they are.
		NexusSocial.act("socialAnswer", body, r -> {
			Minecraft c = f_96541_;
			if (c.f_91073_ != null) {
				c.f_91073_.m_7462_();
				c.m_91399_();
			}
			c.m_91395_();
		}, this::say);
	}

	private void renderSession(GuiGraphics g, int mx, int my, float slide) {
		int w = Math.min(250, f_96543_ - panelW() - 30);
		// Narrow screens get no card. For example, width 427 with a 230 px drawer gives min(250,
		// 167) = 167, which is below 170.
		if (w < 170) return;
		// Slides in from the left using the same progress as the drawer.
		int x = 12 - Math.round((1f - slide) * (w + 20));
		int y = 12;
		Minecraft c = f_96541_;
		NexusArt.panel(g, x, y, w, 64, 0xF20B1124, 0xFF22305A);
		String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
		NexusUi.bold(g, time, x + 12, y + 10, 0xFFFFFFFF);
		long s = Math.max(0, (System.currentTimeMillis() - NexusSocial.sessionStart) / 1000);
		// 3725 s reads "1 ч 2 мин"; under an hour only minutes are shown.
		String session = s >= 3600 ? s / 3600 + " ч " + (s % 3600) / 60 + " мин" : s / 60 + " мин";
		NexusUi.text(g, "В этом мире " + session, x + 12 + NexusUi.width(time) + 14, y + 10, 0xFF9FB7FF, false);
		// FPS and ping are coloured by how good they are.
		int fps = c.m_260875_();
		NexusUi.text(g, fps + " FPS", x + 12, y + 28,
				fps >= 60 ? 0xFF6DFFA0 : fps >= 30 ? 0xFFFFD27A : 0xFFFF8A8A, false);
		// info stays null when any link in the lookup is missing, which leads to the "одиночная
		// игра" label.
		PlayerInfo info = c.m_91403_() != null && c.f_91074_ != null
				? c.m_91403_().m_104949_(c.f_91074_.m_20148_()) : null;
		if (info != null && !c.m_91091_()) {
			int ms = info.m_105330_();
			NexusUi.text(g, "пинг " + ms + " мс", x + 70, y + 28,
					ms < 80 ? 0xFF6DFFA0 : ms < 180 ? 0xFFFFD27A : 0xFFFF8A8A, false);
		} else {
			NexusUi.text(g, "одиночная игра", x + 70, y + 28, 0xFF93A0BF, false);
		}
		NexusUi.text(g, NexusUi.cut(NexusSocial.where, w - 24), x + 12, y + 44, 0xFFC8D1EA, false);
		y += 72;
		NexusUi.text(g, "БЫСТРО", x + 2, y, 0xFF93A0BF, false);
		y += 12;
		int bw = (w - 6) / 2;
		// Label and action-id pairs, laid out in two columns and three rows with a 26 px row
		// pitch. Only the first button is tinted.
		String[][] acts = {{"Скриншот", "shot"}, {"Сохранить момент", "rewind"}, {"Эмоции", "wheel"},
			{"Меню VORDA", "menu"}, {"Настройки игры", "options"}, {"Точки мира", "points"}};
		for (int i = 0; i < acts.length; i++) {
			// The id is copied into a local so each lambda keeps its own action.
			String id = acts[i][1];
			button(g, x + (i % 2) * (bw + 6), y + (i / 2) * 26, bw, 22, acts[i][0],
					i == 0 ? 0xFF3DDC6F : 0, true, mx, my, () -> quick(id));
		}
	}

	private void quick(String id) {
		Minecraft c = f_96541_;
		switch (id) {
			case "shot" -> NexusRuntime.scheduleScreenshot(c);
			case "rewind" -> { NexusRewind.save(c); say("Последние моменты сохранены — они в «Моментах» меню VORDA."); }
			case "wheel" -> c.m_91152_(new NexusWheelScreen(true));
			case "menu" -> c.m_91152_(new NexusDashboard(null));
			case "options" -> c.m_91152_(new OptionsScreen(this, c.f_91066_));
			// Every id not matched above lands here, which covers "points". The dashboard is set
			// as the screen first and then told to open that page.
			default -> { NexusDashboard d = new NexusDashboard(null); c.m_91152_(d); d.open("points"); }
		}
	}

	private void renderChat(GuiGraphics g, int mx, int my, long now) {
		int cw = chatW();
		int pw = panelW();
		// Same formula as m_7856_, so the input box lines up with this column's input frame.
		int cx = f_96543_ - pw - cw - 12;
		int top = 10, bottom = f_96544_ - 42;
		float k = motion() ? easeOut((now - chatOpened) / 200_000_000f) : 1f;
		int x = cx + Math.round((1f - k) * 30f);
		NexusArt.panel(g, x, top, cw, f_96544_ - 20, 0xF20B1124, 0xFF22305A);
		avatar(g, x + 10, top + 8, 20, chatWith.nickname(), chatWith.online());
		NexusUi.text(g, chatWith.nickname(), x + 36, top + 10, 0xFFFFFFFF, false);
		NexusUi.text(g, chatWith.online() ? "в сети" : "не в сети",
				x + 36, top + 20, chatWith.online() ? 0xFF6DFFA0 : 0xFF6F7CA0, false);
		// Clears chatWith before calling m_232761_, the same order openChat uses.
		button(g, x + cw - 26, top + 8, 18, 16, "✕", 0, true, mx, my, () -> { chatWith = null; m_232761_(); });

		// message thread, newest at the bottom, scrollable above the input row
		int listTop = top + 36;
		g.m_280509_(x + 8, listTop - 4, x + cw - 8, listTop - 3, 0xFF22305A);
		g.m_280588_(x + 4, listTop, x + cw - 4, bottom);
		// Layout walks upward from the bottom. A larger chatScroll pushes bubbles down, bringing
		// older ones into view.
		int y = bottom - 6 + chatScroll;
		int max = cw - 60;
		if (messages.isEmpty()) {
			NexusUi.text(g, "Напиши первым — " + chatWith.nickname() + " увидит в лаунчере и в игре.",
					x + 12, bottom - 20, 0xFF7D8BB3, false);
		}
		// The newest message is last in the list, so it is drawn first, right above the input row.
		for (int i = messages.size() - 1; i >= 0; i--) {
			NexusSocial.Message m = messages.get(i);
			List<FormattedCharSequence> lines = NexusUi.lines(m.text(), max);
			int w = 0;
			for (FormattedCharSequence l : lines) w = Math.max(w, NexusUi.width(l));
			int h = lines.size() * 10 + 8;
			// Own messages are right-aligned, others left-aligned.
			int bx = m.mine() ? x + cw - 12 - w - 12 : x + 12;
			// A bubble with a timestamp reserves 14 px below it for the time line; one without
			// reserves 4 px.
			y -= h + (m.time().isEmpty() ? 4 : 14);
			// Stops once a bubble is 40 px above the list top. Older messages are not even
			// wrapped, so the cost stays bounded by what is visible.
			if (y + h < listTop - 40) break;
			NexusArt.panel(g, bx, y, w + 12, h,
					m.mine() ? 0xFF1F5A37 : 0xFF17224A, m.mine() ? 0xFF3DDC6F : 0xFF2B3D73);
			for (int j = 0; j < lines.size(); j++)
				NexusUi.text(g, lines.get(j), bx + 6, y + 5 + j * 10, 0xFFFFFFFF, false);
			if (!m.time().isEmpty()) NexusUi.text(g, m.time(),
					m.mine() ? bx + w + 12 - NexusUi.width(m.time()) : bx, y + h + 2, 0xFF5D6B82, false);
		}
		g.m_280618_();

		// input row
		boolean typing = input != null && input.m_93696_();
		// The frame is highlighted while the input box has focus.
		NexusArt.panel(g, x + 10, f_96544_ - 35, cw - 94, 22, 0xFF0E1631,
				typing ? NexusRuntime.accent() : 0xFF2B3850);
		button(g, x + cw - 78, f_96544_ - 35, 68, 22, "Отправить", 0xFF3DDC6F, true, mx, my, this::send);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int mouseButton) {
		MouseButtonEvent e = new MouseButtonEvent(mouseX, mouseY, mouseButton);
			if (e.button() == 0) {
				// Iterates a copy so a handler that changes hits cannot disturb the loop. The
				// first match runs and consumes the click. Presses that match nothing, and
				// non-left buttons, go to the default handling, which can focus the input box.
				for (Hit h : new ArrayList<>(hits)) {
					if (e.x() >= h.x() && e.x() < h.x() + h.w() && e.y() >= h.y() && e.y() < h.y() + h.h()) {
						h.run().run();
						return true;
					}
				}
			}
		return super.m_6375_(e.x(), e.y(), e.button());
	}

	@Override
	public boolean m_6050_(double x, double y, double scrollY) {
		// While chatting, scrolling left of the drawer moves the thread: wheel up raises
		// chatScroll by 20 per step, showing older messages. Elsewhere, the friend list moves 24
		// px per step and is bounded on the next render. Scroll is always consumed.
		if (chatWith != null && x < f_96543_ - panelW()) chatScroll = Math.max(0, chatScroll + (int) (scrollY * 20));
		else scroll -= (int) (scrollY * 24);
		return true;
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		KeyEvent e = new KeyEvent(keyCode, scanCode, modifiers);
		// Escape while the dialog is open closes only the dialog, not the screen.
		if (asking != null && e.key() == GLFW.GLFW_KEY_ESCAPE) { asking = null; return true; }
		// Enter sends the message.
		if (input != null && input.m_93696_() && (e.key() == GLFW.GLFW_KEY_ENTER || e.key() == GLFW.GLFW_KEY_KP_ENTER)) {
			// Enter and keypad Enter send only while the input box has focus.
			send();
			return true;
		}
		// The social binding closes the drawer unless the player is typing.
		if (NexusKeys.social != null && e.is(NexusKeys.social) && (input == null || !input.m_93696_())) {
			// Uses the same close action as the ✕ button.
			m_7379_();
			return true;
		}
		// Other keys, and Escape when no dialog is open, go to the default handling.
		return super.m_7933_(e.key(), e.scancode(), e.modifiers());
	}
}
