/*
 * Exercises several lib helpers: nested debug timers that print to a stream, a set whose entries
 * expire, and ordering of prioritized messages. Tree nodes are checked for their insert position,
 * parent links and pretty print, and the RTF filter for its extension match.
 */
package com.valviTec.commons.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valviTec.commons.lib.filter.RTFFileFilter;
import com.valviTec.commons.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.PriorityQueue;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class LibTest {

	/**
	 * Minimal Displayable without an icon; its text serves as both display and tool tip text.
	 */
	static final class Label implements Displayable {
		private final String text;

		Label(String text) {
			this.text = text;
		}

		public String getDisplayText() {
			return text;
		}

		public String getToolTipText() {
			return text;
		}

		public ImageIcon getDisplayableIcon(IconKey iconKey) {
			return null;
		}
	}

	@Test
	void timersExpiringSetsAndPriorities() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream print = new PrintStream(out, true, "UTF-8");
		DebugTimer.start("outer", print);
		DebugTimer.start("inner", print);
		assertTrue(DebugTimer.mark("m", print) >= 0);
		DebugTimer.end("inner done", print);
		DebugTimer.end("outer done", print);
		String[] lines = out.toString("UTF-8").split("\\R");
		// The number in parentheses is the nesting depth, 1 for the outer timer and 2 for the
		// inner one; the line between the mark and the outer end is not checked.
		assertTrue(lines[0].startsWith("Start (1): ") && lines[1].startsWith("Start (2): "), lines[0]);
		assertTrue(lines[2].startsWith("Mark (2): ") && lines[4].startsWith("End (1): ") && lines[4].endsWith("outer done"), lines[4]);
		// Both timers have ended, so one more end has nothing to close and throws.
		assertThrows(IllegalStateException.class, () -> DebugTimer.end(print));

		TimedHashSet<String> set = new TimedHashSet<String>(100);
		assertTrue(set.add("a"));
		// Adding an element already present returns false, as for any Set.
		assertFalse(set.add("a"));
		assertTrue(set.remove("a") && set.isEmpty());

		PriorityQueue<PrioritizedMessage> queue = new PriorityQueue<PrioritizedMessage>();
		queue.add(new PrioritizedMessage("B".getBytes(StandardCharsets.UTF_8), 5));
		queue.add(new PrioritizedMessage("A".getBytes(StandardCharsets.UTF_8), 1));
		// B and C share priority 5 and ABC is expected: lower numbers go first and equal
		// priorities keep insertion order, which PriorityQueue itself does not guarantee.
		queue.add(new PrioritizedMessage("C".getBytes(StandardCharsets.UTF_8), 5));
		StringBuilder order = new StringBuilder();
		while (!queue.isEmpty()) {
			order.append(new String(queue.poll().getMessage(), StandardCharsets.UTF_8));
		}
		assertEquals("ABC", order.toString());
	}

	@Test
	void expiredEntriesLeaveTheSet() throws Exception {
		// The entry should expire on its own; the loop polls every 50 ms for at most 5 s.
		TimedHashSet<String> set = new TimedHashSet<String>(10);
		set.add("a");
		long deadline = System.currentTimeMillis() + 5000;
		while (set.contains("a") && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertFalse(set.contains("a"));
	}

	@Test
	void treeNodesKeepTheirInsertPosition() {
		DisplayableTreeNode<Label> root = new DisplayableTreeNode<Label>(new Label("root"));
		DisplayableTreeNode<Label> second = new DisplayableTreeNode<Label>(new Label("second"));
		DisplayableTreeNode<Label> first = new DisplayableTreeNode<Label>(new Label("first"));
		root.addChild(second);
		// Inserting at 0 puts first before the already added second.
		root.insert(first, 0);
		second.addChild(new DisplayableTreeNode<Label>(new Label("leaf")));
		assertEquals("first", root.getChildAt(0).toString());
		assertEquals(1, root.getIndex(second));
		assertEquals(root, first.getParent());
		// Removing from the parent leaves the node a root, so it can be inserted again.
		first.removeFromParent();
		assertTrue(first.isRoot());
		root.insert(first, 0);
		// Each child line starts with |--- and each deeper level adds a |    column in front.
		assertEquals("Label: root" + StringUtil.EOL + "|--- Label: first" + StringUtil.EOL + "|--- Label: second" + StringUtil.EOL
				+ "|    |--- Label: leaf" + StringUtil.EOL, root.prettyPrint(0));
		assertThrows(IllegalArgumentException.class, () -> root.insert(null, 0));

		RTFFileFilter filter = new RTFFileFilter();
		// The extension match ignores case.
		assertTrue(filter.accept(new File("letter.RTF")));
		assertFalse(filter.accept(new File("letter.txt")));
	}
}
