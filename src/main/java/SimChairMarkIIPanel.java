/*
 * Reads sensor lines from the first listed serial port and draws a panel of five gauges:
 * artificial horizon, ball clinometer, compass, altimeter and vertical speed indicator.
 * serialEvent parses each 9-field line into shared angle, acceleration, heading and altitude
 * fields and fills an altitude buffer. draw filters each full buffer, pairs two timed filtered
 * altitudes into a vertical speed, then renders the gauges. The gauges run in a fixed order
 * without pushMatrix or popMatrix, so each one's translate, rotate and scale build on the
 * transform the previous one left behind. Each gauge also sets the shared scale parameters before
 * calling CircularScale.
 */
import processing.core.PApplet;
import processing.core.PVector;
import processing.serial.Serial;

public class SimChairMarkIIPanel extends PApplet {

	int W=1024; //Screen width
	int H=700; // Screen height

	float Pitch; //Aviation array pitch angle
	float Bank;  //Aviation array bank angle
	float Azimuth;
	
	/**
	 * Horizon applies this scale and never undoes it, so every later gauge is also drawn in this
	 * scaled space.
	 */
	float ArtificialHoizonMagnificationFactor=0.4f; // Scales total measures to match screen size
	float CompassMagnificationFactor = 0.8f;
	float AltimeterMagnificationFactor=1; // scale for altimeter gauge 
	float clinometer_magnification_factor = 1;
	
	/**
	 * Together with the two division counts below, this is set by each gauge just before it calls
	 * CircularScale, which reads all three.
	 */
	float SpanAngle=120; //span angle for aviation array 

	int NumberOfScaleMajorDivisions;
	int NumberOfScaleMinorDivisions;

	PVector v1,v2;
	
	int accel_sensivity = 16384;

	
	float accel_x;
	float accel_y;
	float accel_z;
	float mag_hdg; 
	/**
	 * Degrees subtracted from Azimuth for the course readout and used to offset the dial rotation
	 * in accelerometer mode.
	 */
	int correction = 87;
	float mag_hdg_filtered; // test
	float prev_mag_hdg; // test
	/**
	 * Heading in whole degrees after the dead band in Compass; previousDegree holds the value
	 * shown on the last frame.
	 */
	int smoothHeadingDegrees;
	int previousDegree;
	/**
	 * serialEvent maps 0 to the "acc" driver and any other value to "mag".
	 */
	int mag_source = 0;
	
	/**
	 * Uses the same units as alt_abs: the red limit hand sits at 325/100*36 = 117 degrees, and the
	 * readout turns red above this value.
	 */
	int altitude_limit = 325;
	
	/**
	 * Vertical speed in altitude units per minute; this starting value is shown until the first
	 * speed is computed.
	 */
	float vs = 60;

	Serial port;  // Create object from Serial class

	float Phi;
	float Theta;
	float Psi;
	float alt_abs; //altitude (absolute) received form MPL3115A2
	float alt_rel;
	/**
	 * Goes 0, 1, 0, 1 over successive full buffers: at 0 draw stores measurement1, at 1 it
	 * computes vs, so vs refreshes once every two fills.
	 */
	int counter = 0;
	vsi measurement1;
	
	int ALT_MEASUREMENTS = 20;
	int VS_MEASUREMENTS = 10;
	
	int buffer_ready = 0;
	/**
	 * One slot longer than ALT_MEASUREMENTS, so serialEvent can still read alt_buffer[20] once the
	 * counter reaches 20; erase_array never clears that last slot.
	 */
	float[] alt_buffer = new float[ALT_MEASUREMENTS+1];
	int alt_buffer_counter = 0;
	
	float alt_filtered = 0;
	
	float[] vs_buffer = new float[VS_MEASUREMENTS+1];
	int vs_counter = 0;
	
	/**
	 * Compass and CompassPointer compare this with ==, which holds because only interned string
	 * literals are ever assigned to it.
	 */
	String compass_driver = "acc";
	
	/**
	 * Pairs a filtered altitude with the millis() time it was taken, so calculate_vs can divide an
	 * altitude change by elapsed time.
	 */
	public class vsi {
		public float altitude;
		public long timer;
	}
	
	
	public void setup() {

		// Every rect below is positioned by its centre, which the gauge layouts depend on.
		rectMode(CENTER);
		strokeCap(SQUARE);
		
		println(Serial.list());

		// Opens the first listed port; if no port is listed, the index throws before any drawing
		// starts.
		port = new Serial(this, Serial.list()[0], 38400);

		// Makes the serial library call serialEvent once per complete line.
		port.bufferUntil('\n');
		
    erase_array(alt_buffer, ALT_MEASUREMENTS);

	}

	public void draw() {

		round_float(alt_filtered, 3);
		

		background(0);	
		
	if(alt_buffer_counter == ALT_MEASUREMENTS) //get latest alt from the serial port 
	{
	  // After sorting, the middle slots hold the middle readings, which is what filter_array
	  // averages.
	  alt_buffer = sort(alt_buffer); //filter sort on altitude readings so median filter can be applied 
	  alt_filtered = filter_array(alt_buffer,ALT_MEASUREMENTS); // apply median filter
	  if(counter == 0)
	  {
	    measurement1 = ivsi_prepare();
	    // Zeroing is required because serialEvent only writes into slots that are still zero;
	    // without it the buffer would not refill.
	    erase_array(alt_buffer,ALT_MEASUREMENTS);
	    alt_buffer_counter = 0;
	  }
	  else if(counter > 0)
	  {
	    vsi measurement2 = ivsi_prepare();
	    vs = calculate_vs(measurement1,measurement2);
	    println(counter);
	    // The increment below turns -1 into 0, so the next full buffer starts a new pair.
	    counter = -1;
	    buffer_ready = 0;
	    erase_array(alt_buffer,ALT_MEASUREMENTS);
	    alt_buffer_counter = 0;

	  }
	  counter++;
	}

		// Order matters: each call below moves, scales or rotates the frame that the next call
		// starts from.
		horizon_gauge();
		
		ball_clinometer();

		Compass();
			
		Altimeter();		
		
		IVSI();		
		
	}
	
  /**
   * Truncates toward zero rather than rounding: 123.456 with dp 2 becomes 12345.6, then 12345,
   * then 123.45.
   */
  public float round_float(float val, int dp) {
    return ((int)(val * pow(10,dp))) / (pow(10,dp));
  }
  
  public vsi ivsi_prepare() {
    vsi ivsi = new vsi();
    ivsi.timer = millis();
    // An int literal selects the truncating round_float(float, int), not the rounding overload
    // further down.
    ivsi.altitude = round_float(alt_filtered,2);
    return ivsi;
  }

	/**
	 * Averages three sorted slots centred on number/2. For number 20 and range 2, it sums indices
	 * 9, 10 and 11 and divides by 3.
	 */
	public float filter_array(float [] array, int number) {
	  int range = 2;
	  float value = 0;
	  for(int i = number/2-range/2; i <= number/2+range/2; i++) {
	    value += array[i];
	  }
	  value = value/(range+1);
	  return value;
	}
	
	public float calculate_vs(vsi ms1, vsi ms2) {
	  
	  
	  // Milliseconds converted to minutes: a 30000 ms gap gives 0.5, so a rise of 1.5 gives a vs
	  // of 3.
	  float duration = ((ms2.timer - ms1.timer)/1000.0f)/60.0f; // convert to minutes
	  float altitude_change = ms2.altitude-ms1.altitude; //calculate altitude change 
	  print(ms1.altitude);
	  print(" ");
	  println(ms2.altitude);
	  println(altitude_change);
	  // Equal timestamps make duration 0, and float division then yields Infinity or NaN rather
	  // than throwing.
	  float vs_raw = altitude_change/duration;
	  
	  return vs_raw;
	}
	
  /**
   * Clears indices 0 to number-1 only.
   */
  public void erase_array(float[] array, int number) {
    for(int i = 0; i < number; i++ ) {
      array[i] = 0;
    }
  }
	
	/**
	 * Pitch marks and the axis are drawn rotated by -Bank, then the rotation is undone so the mask
	 * and aircraft symbol stay level.
	 */
	public void horizon_gauge(){

	  MakeAnglesDependentOnMPU6050(); //calculate angles needed to draw new aviation array image
	  Horizon();
	  rotate(-Bank);
	  PitchScale();  //parallel lines for artificial horizon
	  Axis();
	  rotate(Bank); // revert back to 0 bank angle
	  Borders();
	  Plane();
		
	}
	
	
	public void serialEvent(Serial port){ //receive raw sensor reading from serial port 

	String input = port.readStringUntil('\n');
	

	if (input != null)
	{
	input = trim(input);
	String items[] = split(input, " ");
	// Lines with any other field count, such as partial lines or lines with doubled spaces, are
	// ignored.
	if (items.length == 9)
	{
			
	float phi = parseFloat(items[0]);
	float theta = parseFloat(items[1]);
	float psi = parseFloat(items[2]);
	
	float accel_x_raw = parseFloat(items[3]);    
	float accel_y_raw = parseFloat(items[4]);
	float accel_z_raw = parseFloat(items[5]);

	//round to 2 decimal places
	int accel_x_rounded = (int)((accel_x_raw/8192.0f)*100);
	int accel_y_rounded = (int)((accel_y_raw/8192.0f)*100);
	// The z value is doubled before scaling, so a raw 4096 gives 1.00 instead of 0.50.
	int accel_z_rounded = (int)(((2 * accel_z_raw)/8192.0f)*100);

	Phi = phi;
	Theta= theta;
	Psi = psi;
	accel_x = (float)accel_x_rounded/100;
	accel_y = (float)accel_y_rounded/100;
	accel_z = (float)accel_z_rounded/100;	  
	mag_hdg = parseFloat(items[6]);
	alt_abs = parseFloat(items[7]); // absolute altitude returned from MPL3115A2 sensor
	alt_rel = parseFloat(items[8]); // relative altitude returned from MPL3115A2 sensor
	
	// The slot is read before the bounds test, which relies on the extra array slot when the
	// counter equals 20.
	if (alt_buffer[alt_buffer_counter] == 0 && alt_buffer_counter < ALT_MEASUREMENTS) {
	  alt_buffer[alt_buffer_counter] = alt_abs;
	  alt_buffer_counter++;
	}
	else if (alt_buffer_counter == ALT_MEASUREMENTS) {
	  buffer_ready = 1;
	}

  if(mag_source == 0) {
    compass_driver = "acc";
  } 
  else {
    compass_driver = "mag";
  }
  
	}
	}
	}

	/******  Utilities    *********/

	public void MakeAnglesDependentOnMPU6050(){

	Bank=-Phi;
	// 400/4 makes the factor PI*100: a Theta of 0.1 shifts the earth edge by about 31.4 units in
	// the scaled horizon frame.
	Pitch=Theta*PI*400/4;	
	Azimuth=Psi;

	}
	
	public void ball_clinometer() {
	  // The scale multiplies the transform left by horizon_gauge rather than the screen scale.
	  scale(clinometer_magnification_factor);

	  ball_clinometer_frame();
	  ball_clinometer_ball();
	  ball_clinometer_scale();
	}
	
	public void ball_clinometer_frame() {
	  noStroke();
	  // This translation stays in effect after the clinometer, so Compass starts its own translate
	  // from here.
	  translate(0, 450);
	  fill(51);
	  rect(0, 0, 400, 100);
	  ellipse(-200, 0, 100, 100);
	  ellipse(200, 0, 100, 100);
	}
	
	public void ball_clinometer_ball() {
	  noStroke();
	  fill(120);    
	  // The ball's x offset is accel_y*200, so 1.0 puts it on the centre of the right end cap and
	  // 0 puts it between the bars.
	  ellipse(accel_y*200,0,100,100);
	}
	
	public void ball_clinometer_scale() {
	  fill(0);
	  rect(+50,0,10,100);
	  rect(-50,0,10,100);
	}
	
	public void Horizon(){
	//TRANSLATE THE AVIATION ARRAY

	scale(ArtificialHoizonMagnificationFactor);
	noStroke();
	// The translation is in scaled units, so the horizon centre lands at 560,160 on screen.
	translate(1400,400);//Translates the aviation array in the desired position

	//DRAWS DEEP SKY
	 fill(0,180,255);
	rect(0,-100,900,900);

	//DRAWS EARTH
	 fill(95,55,40);
	rotate(-Bank);  //Bank rotation
	 // The rect is 800 tall and centred at 400+Pitch, so its top edge, the horizon line, sits at y
	 // = Pitch before banking.
	 rect(0, 400+Pitch,900,800);
	rotate(Bank);

	//ADDS SCALE
	rotate(-210*PI/180);
	SpanAngle=120;
	NumberOfScaleMajorDivisions=12;
	NumberOfScaleMinorDivisions=24;
	CircularScale();
	rotate(210*PI/180);
	rotate(-30*PI/180);
	CircularScale();
	rotate(30*PI/180);

		}
	
	public void Compass(){

	//TRANSLATE THE COMPASS

	translate(0,450);
	// Both the translation and the scale add to the clinometer's transform.
	scale(CompassMagnificationFactor);

	// The pointer is drawn before the dial rotation, so it stays fixed while the card turns.
	CompassPointer();

	noFill();
	stroke(100);
	strokeWeight(80);

	smoothHeadingDegrees = round(degrees(mag_hdg));

	// ignore heading changes smaller than 3 degrees
	if(smoothHeadingDegrees < previousDegree+3 && smoothHeadingDegrees > previousDegree-3) {
	  smoothHeadingDegrees = previousDegree;
	}
	previousDegree = smoothHeadingDegrees;
	
	if(compass_driver == "acc") {
	 rotate(PI-Azimuth-radians(correction));
	}
	else {
	 rotate(PI-radians(smoothHeadingDegrees));
	}

	ellipse(0,0,750,750); //Draws bolder gray halo
	
	strokeWeight(50);
	stroke(50);
	ellipse(0,0,610,610); //Draws bolder grey middle
	
	for(int k=255;k>0;k-=5)
	  {
	  noStroke();
	  noFill();
	  ellipse( 0,0,2*k,2*k);
	  }

	// Calls CircularScale() function with neccesary parameters to draw compass scale
	strokeWeight(20);
	NumberOfScaleMajorDivisions=18;
	NumberOfScaleMinorDivisions=36;
	SpanAngle=180;
	CircularScale();

	rotate(PI);
	SpanAngle=180;
	CircularScale();


	  // Generating scale numbers
	  fill(255);
	  textSize(60);


	  textAlign(CENTER);
	  text("N", 0, -365, 100, 80); 
	  // Each label turns the frame another 30 degrees; eleven turns add up to 330 degrees.
	  rotate(radians(30));
	  text("3", 0, -355);
	  rotate(radians(30)); 
	  text("6", 0, -355);
	  rotate(radians(30));
	  text("E", 0, -355);
	  rotate(radians(30));
	  text("12", 0, -355);
	  rotate(radians(30));
	  text("15", 0, -355);
	  rotate(radians(30)); 
	  text("S", 0, -355);
	  rotate(radians(30));
	  text("21", 0, -355);
	  rotate(radians(30));
	  text("24", 0, -355);
	  rotate(radians(30));
	  text("W", 0, -355);
	  rotate(radians(30)); 
	  text("30", 0, -355);
	  rotate(radians(30));
	  text("33", 0, -355);
	  
	  // This cancels the heading term but leaves a net turn of 150 degrees (PI-A + PI + 330 +
	  // PI+A), which Altimeter starts from.
	  if(compass_driver == "acc") {
	    rotate(PI+Azimuth+radians(correction));
	  }
	  else {
	    rotate(PI+radians(smoothHeadingDegrees));
	  }
	}
	
	public void CompassPointer(){
	  stroke(0);
	  strokeWeight(4);
	  fill(255);

	  noStroke();
	  fill(255);
	  textSize(60);
	  // Wraps negative results: an Azimuth of 0 gives -87, which is shown as 273.
	  int course = round(degrees(Azimuth)-correction);
	  if(course < 0) {
	    course = 360 + course;
	  }


	  text(course,50,-100);
	  rect(0,80,30, 100);  //the comparison pointer itself
	  rect(0,0,250,30);  //the comparison pointer itself
	  rect(0,100,100,30); 

	  fill(25, 230, 25);
	  text(smoothHeadingDegrees,-150,-100);
	  
	  // In accelerometer mode the driver name is white; otherwise it keeps the green of the
	  // heading readout.
	  if(compass_driver == "acc") {
	    fill(255);
	  }
	  
	  text(compass_driver,30,200);

	  fill(255);
	  ellipse(0,-100,30,30);
	  rect(0,0,30,200);

	  fill(255,0,0);
	  rect(0,200,5,130);
	  rect(0,-200,5,130);

	  ellipse(0,0,45,45);
	  fill(0, 0, 50);
	  noStroke();
	  ellipse(0,0,10,10);
	}
	
public void Altimeter() {
  //TRANSLATE THE ALTIMETER

  rotate(PI/6);
  translate(-950,1125);
  scale(AltimeterMagnificationFactor);

  noFill();
  stroke(100);
  strokeWeight(10);
  ellipse(0,0,700,700); //Draws bolder gray halo
  strokeWeight(50);
  stroke(50);
  for(int k=255;k>0;k-=5)
    {
    noStroke();
    noFill();
    ellipse( 0,0,2*k,2*k);
    }

  // Calls CircularScale() function with neccesary parameters to draw altimeter scale
  strokeWeight(20);
  NumberOfScaleMajorDivisions=10;
  NumberOfScaleMinorDivisions=40;
  SpanAngle=180;
  CircularScale();
  // This second half turn brings the frame upright, so the digits 0 to 9 read normally, with 0 at
  // the top.
  rotate(PI);
  SpanAngle=180;
  CircularScale();

  //Generating scale numbers
  fill(255);
  textSize(60);
  textAlign(CENTER);

  text("0",0,-230, 100, 80); 
  text("1",150,-190, 100, 80);
  text("2",230,-80, 100, 80);
  text("3",230,70, 100, 80);
  text("4",140,190, 100, 80);
  text("5",5,250, 100, 80); 
  text("6",-140,190, 100, 80); 
  text("7",-230,70, 100, 80); 
  text("8",-230,-80, 100, 80); 
  text("9",-150,-190, 100, 80);
  
  // In the half-turned frame, a hand drawn along +y points at the 0 label at the top.
  rotate(PI);
  
  AltimeterPointer();

  rotate(-PI);

  }
  
  public void AltimeterPointer(){
    stroke(0);
    strokeWeight(4);
    fill(255);
    noStroke();
    fill(255);
    
    // Each dial digit is 36 degrees, and the value is divided by 100 per digit.
    float altitude_limit_scaled = (altitude_limit/100f) * 36.0f;
    float altitude_limit_pointer = radians(altitude_limit_scaled);
    rotate(altitude_limit_pointer); 
    fill(235, 21, 21);     
    rect(0,150,10,300);
    rotate(-altitude_limit_pointer);
    
    float alt_tens;
    // At exactly 100 the long hand is set to 36 degrees instead of a full 360-degree turn.
    if(alt_abs == 100) {
      alt_tens = 10;
    }
    else {
      alt_tens = alt_abs;
    }
    // For alt_abs 250, the short hand turns 90 degrees, halfway between 2 and 3. The long hand
    // turns 900 degrees, which is 2.5 turns, so it rests on 5.
    float hundreds = (alt_abs/100) * 36.0f;
    float tens = round((alt_tens/10) * 36.0f);
    float tens_pointer = radians(tens);
    float hundreds_pointer = radians(hundreds);
    fill(160);
    rotate(hundreds_pointer);
    rect(0,80,25, 160);  //the comparison pointer itself
    ellipse(0,0,45,45);
    rotate(-hundreds_pointer);
    fill(255);
    rotate(tens_pointer);
    ellipse(0,0,30,30);
    rect(0,100,15, 200);
    rotate(-tens_pointer);
    rotate(radians(180.0f));
    // The readout is drawn in the upright frame; it is red above altitude_limit and otherwise
    // white from the earlier fill.
    if(alt_abs > altitude_limit) {
      fill(235, 21, 21);
    }
    text(round(alt_abs),0,-100);
    textSize(40);
    fill(255);
    text("x10 meters",0,130, 500, 60);
    rotate(radians(-180.0f));
  }
  
  /**
   * Rounds to the nearest value instead of truncating: 12.346 with 2 places gives 1234.6, then
   * 1235, then 12.35.
   */
  public float round_float(float number, float decimal)
  {
    return round(number * pow(10, decimal)) / pow(10, decimal);
  }
  
   public void IVSI() {
    
    // The offset is measured from the altimeter centre in its upright frame, so this dial sits 900
    // units below the altimeter.
    translate(0,900);
    scale(AltimeterMagnificationFactor);
    
    noFill();
    stroke(100);
    strokeWeight(10);
    ellipse(0,0,700,700); //Draws bolder gray halo
    strokeWeight(50);
    stroke(50);
    for(int k=255;k>0;k-=5) {
        noStroke();
        noFill();
        ellipse( 0,0,2*k,2*k);
        }
    
        // Calls CircularScale() function with neccesary parameters to draw vertical speed scale
        strokeWeight(20);
        NumberOfScaleMajorDivisions=6;
        NumberOfScaleMinorDivisions=18;
        SpanAngle=180;
        CircularScale();
        rotate(PI);
        SpanAngle=180;
        CircularScale();
    
        //Generating scale numbers
        fill(255);
        // Undoes the half turn from the second scale pass, leaving text upright, with 0 on the
        // left and 1 to 4 mirrored above and below.
        rotate(PI);
        textSize(60);
        textAlign(CENTER);
    
        text("0",-230,0, 100, 80); 
        text("1",-200,120, 100, 80);
        text("1",-200,-120, 100, 80);
        text("2",-120,200, 100, 80);
        text("3",0,230, 100, 80);
        text("3",0,-230, 100, 80);
        text("2",-120,-200, 100, 80);
        text("4",120,200, 100, 80);
        text("4",120,-200, 100, 80);
        
        
        
        // Speeds between -10 and 10 keep the white fill.
        if(vs < -10) {
          fill(235, 21, 21);
        } else if(vs > 10) {
          fill(114, 210, 29);
        }
        text(round(vs),110,0);
        textSize(40);
        fill(255);
        text("x10 meters/min",0,130, 500, 60);
        ivsi_pointer();
       
      }
      
      public void ivsi_pointer() {
        // After the quarter turn, a hand along +y points left, at the 0 label.
        rotate(PI/2);
        noStroke();
        
        if(vs < -10) {
          fill(235, 21, 21);
        } 
        else if(vs > 10) {
          fill(114, 210, 29);
        } 
        
        // Turns 3 degrees per unit, so a vs of 20 gives 60 degrees and lands on a 2 label;
        // positive values swing upward.
        float vs_pointer = radians((vs/6)*18);
        rotate(vs_pointer);
        rect(0,130,10, 260);
        ellipse(0,0,45,45);
        rotate(-vs_pointer);
      }
      
    /**
     * Drawn after the bank rotation is undone, so the aircraft symbol stays level.
     */
    public void Plane() {
      
      fill(0);
      strokeWeight(1);
      stroke(0,255,0);
      triangle(-20, 0, 20, 0, 0, 25);
      rect(110, 0, 140, 15);
      rect(-110, 0, 140, 15);
    }
	
	/**
	 * Draws a tick arc centred on the current origin, using SpanAngle and the division counts set
	 * by the caller.
	 */
	public void CircularScale(){

	  float GaugeWidth = 800; //REFERENCE object width (compass, altimeter, vsi, hsi, aai)

	  textSize(GaugeWidth/30);
	  float StrokeWidth=1; 
	  strokeWeight(2*StrokeWidth);
	  stroke(255);  //(white)

	  // Minor ticks run from radius 310.1 to about 292.3; the majors below run from 319 to about
	  // 290.9, so they stick out on both ends.
	  float DivCloserPhasorLenght=GaugeWidth/2-GaugeWidth/9-StrokeWidth;
	  float DivDistalPhasorLenght=GaugeWidth/2-GaugeWidth/7.5f-StrokeWidth;
	  int Division;
	  float an;
	  for(Division=0;Division<NumberOfScaleMinorDivisions+1;Division++)
	  {
	  // Angles run from SpanAngle/2 to 1.5*SpanAngle, measured from +x toward +y; for a span of
	  // 180 that is 90 to 270, from bottom through left to top.
	  an= (SpanAngle/2 + Division*SpanAngle/NumberOfScaleMinorDivisions); //angle of a division phasor in function of minor divisions
	  float DivxPhasorCloser=DivCloserPhasorLenght*cos(radians(an)); //x1 and y1 y2 and y2 the X,Y coordinates of division phasor start & finish
	  float DivxPhasorDistal=DivDistalPhasorLenght*cos(radians(an));
	  float DivyPhasorCloser=DivCloserPhasorLenght*sin(radians(an));
	  float DivyPhasorDistal=DivDistalPhasorLenght*sin(radians(an));
	  line(DivxPhasorCloser,DivyPhasorCloser,DivxPhasorDistal,DivyPhasorDistal); //draws Minor Division

	  }

	  DivCloserPhasorLenght=GaugeWidth/2 - GaugeWidth/10 - StrokeWidth;
	  DivDistalPhasorLenght=GaugeWidth/2 - GaugeWidth/7.4f - StrokeWidth;


	  for(Division=0;Division<NumberOfScaleMajorDivisions+1;Division++)
	  {
	  an= (SpanAngle/2 + Division*SpanAngle/NumberOfScaleMajorDivisions); //angle of a division phasor in function of major divisions
	  float DivxPhasorCloser=DivCloserPhasorLenght*cos(radians(an)); //x1 and y1 y2 and y2 the X,Y coordinates of division phasor start & finish
	  float DivxPhasorDistal=DivDistalPhasorLenght*cos(radians(an));
	  float DivyPhasorCloser=DivCloserPhasorLenght*sin(radians(an));
	  float DivyPhasorDistal=DivDistalPhasorLenght*sin(radians(an));

	  
	  // The first, middle and last majors are drawn as wide black ticks with green on top; with an
	  // odd count, integer division picks the lower middle.
	  if(Division==NumberOfScaleMajorDivisions/2 |Division==0 |  Division==NumberOfScaleMajorDivisions)
	  {


	  	strokeWeight(15);
	  	stroke(0);
	  	line(DivxPhasorCloser,DivyPhasorCloser,DivxPhasorDistal,DivyPhasorDistal); //draws LAGE Major Division

	  	strokeWeight(8);
	 	stroke(100,255,100);
	  	line(DivxPhasorCloser,DivyPhasorCloser,DivxPhasorDistal,DivyPhasorDistal); //draws LAGE Major Division
	  }
	  else
	  {
	  	strokeWeight(3);
	  	stroke(255);
	  	line(DivxPhasorCloser,DivyPhasorCloser,DivxPhasorDistal,DivyPhasorDistal); //draws Major Division
	  }
  }

	}
	

	/**
	 * Runs inside the banked rotation, so the red cross and its end triangles tilt with Bank.
	 */
	public void Axis(){

	stroke(255,0,0);
	strokeWeight(3);
	 line(-115,0,115,0); 
	  line(0,280,0,-280);
	  fill(100,255,100);
	stroke(0);
	triangle(0,-285,-10,-255,10,-255);
	triangle(0,285,-10,255,10,255);

	}
	
	
	

	public void ShowAngles() {
	textSize(30);
	fill(50);
	noStroke();
	rect(-150,400,280,40);
	rect(150,400, 280,40);
	fill(255);
	// This divides the shared Pitch field in place, so running it before Horizon would shrink the
	// drawn pitch offset.
	Pitch=Pitch/5;
	int Pitch1=round(Pitch);
	text("Pitch: "+" "+Pitch1+" Deg", -20, 411, 500, 60);
	text("Bank: "+" "+Bank*100+" Deg", 280, 411, 500, 60); 
	}
	
	// Draws the black mask around the artificial horizon
	public void Borders(){
	noFill();
	
	stroke(0);
	// A stroke 2300 wide on a 1500 radius covers radii 350 to 2650, hiding everything outside a
	// 350-radius circle around the horizon.
	strokeWeight(2300);
	ellipse(0,0,3000,3000); 
	 fill(0);
	}
	
	public void PitchScale() {
		  stroke(255);
		  fill(255);
		  strokeWeight(3);
		  textSize(24);
		  textAlign(CENTER);

		  // Long lines every 50 units from -200 to 200 carry labels -40 to 40; the centre line is
		  // left out.
		  for(int i = -4; i < 5; i++) {
		    if(i != 0) {
		      line(110,50*i,-110,50*i);
		    }
		    text("" + i*10, 140, 50*i, 100, 30);
		    text("" + i*10, -140, 50*i, 100, 30);
		  }
		  
		  textAlign(0);
		  
		  strokeWeight(2);
		  // Short lines every 25 units from -225 to 225 fill in between the long ones.
		  for(int i = -9; i < 10; i++) {
		    if(i != 0) {
		      line(25,25*i,-25,25*i); 
		    }
	  	}


	}

	/**
	 * Outside the Processing editor, size must be called from settings rather than setup.
	 */
	public void settings() {  
	size(W, H); 
	smooth();
	} 

	static public void main(String[] passedArgs) {
	// Starts the sketch by its class name and passes any command-line arguments through.
	String[] appletArgs = new String[] { "SimChairMarkIIPanel" };
	if (passedArgs != null) {
	PApplet.main(concat(appletArgs, passedArgs));
	} else {
	PApplet.main(appletArgs);
	}
	}
	 
}
