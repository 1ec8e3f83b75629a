import static org.junit.Assert.*;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;

/**
 * Runs the sketch as its main does, under a display, on the first listed serial port: the
 * stand-in stubs/sensor-board, fed here through its standard input. Points are in the sketch's
 * 1024x700 coordinates: the attitude indicator is centred at (560, 160) and the clinometer at
 * (560, 340), both at scale 0.4; the compass at (560, 520), the altimeter at (864, 160) and the
 * vertical speed indicator at (864, 448), all three at scale 0.32.
 */
public class SimChairMarkIIPanelTest {

	static final int SKY = 0xff00b4ff, EARTH = 0xff5f3728, RED = 0xffeb1515, GREEN = 0xff72d21d;

	static SimChairMarkIIPanel sketch = new SimChairMarkIIPanel();
	static Frames frames = new Frames();
	static Process board;
	static PrintStream boardInput;
	static PImage firstFrame;

	/** Copies the frame drawn after a request, once draw() has returned. */
	public static class Frames {
		volatile CountDownLatch taken;
		volatile int wanted;
		volatile PImage image;

		public void post() {
			if (wanted > 0 && --wanted == 0) {
				image = sketch.get();
				taken.countDown();
			}
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		board = new ProcessBuilder("stubs/sensor-board").inheritIO().redirectInput(ProcessBuilder.Redirect.PIPE).start();
		boardInput = new PrintStream(board.getOutputStream(), true);
		await(() -> Files.exists(Paths.get("/dev/ttyACM0")));
		assertEquals("", run("stty", "-F", "/dev/ttyACM0", "9600"));
		sketch.registerMethod("post", frames);
		PApplet.runSketch(new String[] { "SimChairMarkIIPanel" }, sketch);
		firstFrame = frame();
	}

	@AfterClass
	public static void stop() {
		board.destroy();
	}

	static String run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		return new String(process.getInputStream().readAllBytes()).trim();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(1);
		}
	}

	static PImage frame() throws InterruptedException {
		frames.taken = new CountDownLatch(1);
		frames.wanted = 2; // the first draw may have begun before the request
		assertTrue(frames.taken.await(20, TimeUnit.SECONDS));
		return frames.image;
	}

	/** Sends a line, each with its own alt_rel, and returns a frame drawn after it arrived. */
	static PImage show(String line) throws InterruptedException {
		boardInput.println(line);
		float altRel = Float.parseFloat(line.substring(line.lastIndexOf(' ') + 1));
		await(() -> sketch.alt_rel == altRel);
		return frame();
	}

	static int gray(int level) {
		return 0xff000000 | level << 16 | level << 8 | level;
	}

	static int count(PImage frame, int color, int x, int y, int w, int h) {
		return (int) Arrays.stream(frame.get(x, y, w, h).pixels).filter(pixel -> pixel == color).count();
	}

	static float[] readings() {
		return new float[] { sketch.Phi, sketch.Theta, sketch.Psi, sketch.accel_x, sketch.accel_y, sketch.accel_z,
				sketch.mag_hdg, sketch.alt_abs, sketch.alt_rel };
	}

	@Test
	public void startOpensFirstPortAt38400AndDrawsFiveInstruments() throws Exception {
		assertEquals("38400", run("stty", "-F", "/dev/ttyACM0", "speed"));
		assertEquals(SKY, firstFrame.get(468, 144));
		assertEquals(EARTH, firstFrame.get(468, 176));
		assertEquals(gray(120), firstFrame.get(560, 340)); // clinometer ball
		assertEquals(gray(50), firstFrame.get(560, 624)); // compass ring
		assertEquals(gray(100), firstFrame.get(864, 272)); // altimeter halo
		assertEquals(gray(100), firstFrame.get(864, 560)); // vertical speed halo
	}

	@Test
	public void sensorLineSetsNineReadingsAndOtherLinesChangeNothing() throws Exception {
		show("0.1 -0.2 1.5 1000 -3000 5000 2.5 123.5 1.25");
		float[] expected = { 0.1f, -0.2f, 1.5f, 0.12f, -0.36f, 1.22f, 2.5f, 123.5f, 1.25f };
		assertArrayEquals(expected, readings(), 0);
		boardInput.println("1 2 3 4 5 6 7 8");
		boardInput.println("1 2 3 4 5 6 7 8 9 10");
		Thread.sleep(500);
		assertArrayEquals(expected, readings(), 0);
	}

	@Test
	public void attitudeTurnsHorizonWithPhiAndMovesEarthWithTheta() throws Exception {
		// (640, 200) is 200 right of and 100 below the indicator's centre
		assertEquals(EARTH, show("0 0 0 0 0 0 0 100 2.1").get(640, 200));
		assertEquals(SKY, show("0 0.4775 0 0 0 0 0 100 2.2").get(640, 200)); // Pitch 150
		assertEquals(SKY, show("0.8 0 0 0 0 0 0 100 2.3").get(640, 200)); // turned as the pitch scale is
	}

	@Test
	public void ballSitsAtAccelYTimes200FromCentre() throws Exception {
		PImage frame = show("0 0 0 0 4096 0 0 100 3.1"); // accel_y 0.5
		assertEquals(gray(120), frame.get(600, 340));
		assertEquals(gray(51), frame.get(560, 340));
	}

	@Test
	public void compassCourseWrapsAndSmallHeadingChangesAreIgnored() throws Exception {
		PImage course273 = show("0 0 0 0 0 0 1.745329 100 4.1").get(574, 466, 50, 27); // -87 wrapped, heading 100
		assertEquals(100, sketch.smoothHeadingDegrees);
		PImage fullTurn = show("0 0 6.283185 0 0 0 1.78 100 4.2").get(574, 466, 50, 27); // 360 - 87, heading 102
		assertEquals(100, sketch.smoothHeadingDegrees);
		PImage course274 = show("0 0 0.02 0 0 0 1.815142 100 4.3").get(574, 466, 50, 27); // heading 104
		assertEquals(104, sketch.smoothHeadingDegrees);
		assertArrayEquals(course273.pixels, fullTurn.pixels);
		assertFalse(Arrays.equals(course273.pixels, course274.pixels));
	}

	@Test
	public void altimeterPointersTurnAndReadoutTurnsRedAboveLimit() throws Exception {
		PImage at250 = show("0 0 0 0 0 0 0 250 5.1");
		assertEquals(gray(160), at250.get(896, 160)); // hundreds pointer at 90 degrees
		assertEquals(gray(255), at250.get(864, 208)); // tens pointer at 180 degrees
		assertEquals(0, count(show("0 0 0 0 0 0 0 325 5.2"), RED, 840, 106, 48, 26));
		PImage at330 = show("0 0 0 0 0 0 0 330 5.3");
		assertTrue(count(at330, RED, 840, 106, 48, 26) > 5);
		assertNotEquals(gray(160), at330.get(896, 160));
		assertNotEquals(gray(255), at330.get(864, 208));
	}

	@Test
	public void verticalSpeedIsChangeOfMediansPerMinute() throws Exception {
		assertEquals(GREEN, firstFrame.get(928, 448)); // pointer at the initial 60
		// falling 1 a line; one wild reading in every 20, high and low in turn
		for (int i = 0; i < 120; i++) {
			int altitude = i % 20 != 10 ? 1000 - i : i % 40 == 10 ? 9000 : 1;
			boardInput.println("0 0 0 0 0 0 0 " + altitude + " " + (6000 + i));
		}
		await(() -> sketch.alt_rel == 6020);
		long start = System.nanoTime();
		await(() -> sketch.alt_rel == 6119);
		float rate = -99 / ((System.nanoTime() - start) / 60e9f);
		PImage frame = frame();
		assertEquals(rate, sketch.vs, -rate * 0.25f);
		assertTrue(count(frame, RED, 875, 425, 50, 22) > 5); // readout
	}
}
