/*
 * Replays a script of UI actions on the app. run launches one Phone and maps the first word of
 * each script line to a Phone call or a server helper (AppServer, JPushServer, EMChatServer).
 * After each step it calls show, and the counter n numbers every printout and picture in order.
 * rest and position parse the arguments that span several words or count from the end.
 */
package com.draberex.runninghome;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushServer;
import com.draberex.server.AppServer;
import com.easemob.chat.EMChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher, in its host Robolectric, with the server replacement behind
 * it, then follows an actions file (-Dactions=FILE), one action a line; the README lists them.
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
		// Without a usable property the list stays empty and only the start screen is shown; a
		// value beginning with $ also counts as unset.
		if (file != null && !file.isEmpty() && !file.startsWith("$")) actions = Files.readAllLines(new File(file).toPath());
		Phone phone = new Phone();
		phone.gallery(10); // a phone's gallery has pictures (the app's albums list them)
		phone.launch(10000).settle();
		int n = 0;
		show(phone, "start", n++);
		for (String line : actions) {
			// A blank line splits into one empty word, so it is skipped along with lines starting
			// with #. A known action with too few words throws ArrayIndexOutOfBoundsException and
			// ends the run.
			String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty() || a[0].startsWith("#")) continue;
			switch (a[0]) {
			case "click": phone.click(a[1]); break;
			// The text is everything after the view id with its inner spaces kept, e.g. "type
			// et_name hello world" types "hello world".
			case "type": phone.type(a[1], rest(line, 2)); break;
			case "item": phone.item(a[1], position(phone, a[1], a[2])); break;
			case "back": phone.back(); break;
			case "wait": phone.waitMs(Long.parseLong(a[1])); break;
			case "location": phone.location(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Integer.parseInt(a[3])); break;
			case "key": phone.key(Integer.parseInt(a[1])); break;
			case "slide": phone.slide(a[1]); break;
			case "tap": {
				View v = phone.view(a[1]);
				// With c the tap lands at the view's centre and a[3] is not read, e.g. a 200x80
				// view is tapped at 100,40; otherwise a[2] and a[3] are x and y.
				phone.tap(a[1], a[2].equals("c") ? v.getWidth() / 2f : Float.parseFloat(a[2]), a[2].equals("c") ? v.getHeight() / 2f : Float.parseFloat(a[3]));
				break;
			}
			case "text": phone.clickText(rest(line, 1)); break;
			case "row": phone.rowClick(a[1], position(phone, a[1], a[2]), a[3]); break;
			case "long":
				// Four words long-press a child of the row, and three long-press the row itself.
				if (a.length > 3) phone.longRow(a[1], position(phone, a[1], a[2]), a[3]);
				else phone.longItem(a[1], position(phone, a[1], a[2]));
				break;
			case "dialog": phone.dialogItem(Integer.parseInt(a[1])); break;
			case "drag": phone.drag(a[1], Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4]), Float.parseFloat(a[5])); break;
			case "touch":
				phone.touch(a[1], a[2].equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, Float.parseFloat(a[3]), Float.parseFloat(a[4]));
				break;
			case "pick": phone.pick(rest(line, 1)); break;
			case "camera": phone.takePicture(); break;
			// Types into field a[1] whatever AppServer.lastCode returns for a[2].
			case "code": phone.type(a[1], AppServer.lastCode(a[2])); break;
			case "restart": phone.restart(); break;
			case "gps": phone.gps(a[1].equals("on")).settle(); break;
			case "offline": phone.network(false); break;
			case "online": phone.network(true); break;
			case "contact": Phone.Contacts.add(a[1], rest(line, 2)); break;
			case "push": {
				// A limit of 5 keeps the message, the fifth field, whole with its spaces, and a
				// line without it sends "". A failed push only prints, and the run goes on.
				String[] p = line.trim().split("\\s+", 5);
				if (!JPushServer.push(p[1], p[2], p[3], p.length > 4 ? p[4] : "")) System.out.println("  push: no device has alias " + p[1]);
				phone.settle();
				break;
			}
			case "notification": phone.notification(Integer.parseInt(a[1])); break;
			case "paste": phone.paste(a[1]); break;
			case "disconnect": EMChatServer.disconnect(com.draberex.runninghome.chat.ChatHelper.getInstance().getUsername(), Integer.parseInt(a[1])); phone.settle(); break;
			default: throw new IllegalArgumentException("unknown action: " + line);
			}
			// n was 0 for the start, so the first action's screen is numbered 01.
			show(phone, line.trim(), n++);
		}
	}

	/** The words of the line from the `from`th on, as written. */
	static String rest(String line, int from) {
		// Limiting the split to from+1 parts leaves the remainder in the last part, e.g. rest("row
		// lv 3 btn x", 3) gives "btn x"; a shorter line gives "".
		String[] p = line.trim().split("\\s+", from + 1);
		return p.length > from ? p[from] : "";
	}

	/** A row's position; below 0 counts from the list's end. */
	static int position(Phone phone, String list, String at) {
		// E.g. -1 on a list of 5 rows gives 4. The view must be an AdapterView or the cast throws,
		// and non-negative values pass unchecked.
		int p = Integer.parseInt(at);
		return p < 0 ? ((AdapterView<?>) phone.view(list)).getCount() + p : p;
	}

	static void show(Phone phone, String action, int n) throws Exception {
		System.out.println("> " + action + "\n" + phone.describe());
		// Without a top activity only the text is printed, with no file and no screen line.
		if (phone.top() == null) return;
		// E.g. n 3 with LoginActivity on top gives target/screens/03-LoginActivity.png.
		File png = new File("target/screens", String.format("%02d-%s.png", n, phone.top().getClass().getSimpleName()));
		phone.screenshot(png);
		System.out.println("  screen: " + png);
	}
}
