package com.draberex.runninghome;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher, in its host Robolectric, with the server replacement behind
 * it, then follows an actions file (-Dactions=FILE), one action a line:
 * click ID | type ID TEXT | item LISTID POSITION | back | wait MS | location LAT LNG SATELLITES | key CODE | slide ID.
 * After the start and after each action it prints the screen's texts and saves target/screens/NN-Activity.png.
 * Not a test: surefire leaves it out of the default run (mvn -q test -Dtest=StartApp -Dactions=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void run() throws Exception {
		List<String> actions = new ArrayList<>();
		String file = System.getProperty("actions");
		if (file != null && !file.isEmpty() && !file.startsWith("$")) actions = Files.readAllLines(new File(file).toPath());
		Phone phone = new Phone().launch(10000).settle();
		int n = 0;
		show(phone, "start", n++);
		for (String line : actions) {
			String[] a = line.trim().split("\\s+", 3);
			if (a[0].isEmpty() || a[0].startsWith("#")) continue;
			switch (a[0]) {
			case "click": phone.click(a[1]); break;
			case "type": phone.type(a[1], a.length > 2 ? a[2] : ""); break;
			case "item": phone.item(a[1], Integer.parseInt(a[2])); break;
			case "back": phone.back(); break;
			case "wait": phone.waitMs(Long.parseLong(a[1])); break;
			case "location": {
				String[] p = line.trim().split("\\s+");
				phone.location(Double.parseDouble(p[1]), Double.parseDouble(p[2]), Integer.parseInt(p[3]));
				break;
			}
			case "key": phone.key(Integer.parseInt(a[1])); break;
			case "slide": phone.slide(a[1]); break;
			default: throw new IllegalArgumentException("unknown action: " + line);
			}
			show(phone, line.trim(), n++);
		}
	}

	static void show(Phone phone, String action, int n) throws Exception {
		System.out.println("> " + action + "\n" + phone.describe());
		if (phone.top() == null) return;
		File png = new File("target/screens", String.format("%02d-%s.png", n, phone.top().getClass().getSimpleName()));
		phone.screenshot(png);
		System.out.println("  screen: " + png);
	}
}
