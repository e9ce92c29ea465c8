/*
 * Shows four Arduino example sketches in syntax-highlighted CodeViews: one LED, an RGB LED, three
 * relays and a single-character gamepad. Each comes with a description and a copy button that puts
 * the same sketch text on the clipboard. onCreate picks a theme from the shared preference
 * "themekey", inflates the layout, starts the ad manager and a 50 s interstitial timer, and fills
 * every view. On Android Q and later it then scrolls to the card chosen by the intent extra
 * "NUMBER". The handler field carries only that timer; onDestroy and onBackPressed clear it, while
 * onResume and onPause forward lifecycle events to IronSource.
 */
package com.evrolix.hc05.bluetooth.arduino.control;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.tiagohm.codeview.CodeView;
import br.tiagohm.codeview.Language;
import br.tiagohm.codeview.Theme;

import com.google.android.material.card.MaterialCardView;
import com.ironsource.mediationsdk.IronSource;

public class LEDCode extends AppCompatActivity {
    /**
     * The four views show the sketches read-only. Each sketch's text also appears again in its
     * copy-button listener, so a change to a sketch must be made in both places to keep the shown
     * and copied code equal.
     */
    CodeView mCodeView, RGBCodeView, SwitchesCodeView, GamepadCodeView;
    TextView txtCode, txtRGBCode, txtOtherCode, txtGamepad, txtDisclaimer;
    /**
     * One copy button per sketch, in the same order as the CodeViews and the description views.
     */
    ImageView copyCode, copyRGBCode, copyOtherCode, copyGamepadCode;
    /**
     * Cards wrapping the four sketch sections; cv1 to cv4 are the scroll targets for NUMBER values
     * 1 to 4.
     */
    MaterialCardView cv1, cv2, cv3, cv4;
    ScrollView mScrollView;
    /**
     * Assigned in onCreate before delayInterstitial is called, so the delayed runnable finds it
     * set when it fires.
     */
    IronSourceInterstitialManager interstitialManager;
    /**
     * Holds only the interstitial timer posted by delayInterstitial; the scroll posts in onCreate
     * use separate local Handlers.
     */
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the colour choice stored under "themekey"; when nothing is stored the value is
        // "default", which maps to SubDefault.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String colorTheme = sharedPreferences.getString("themekey", "default");

        // A stored value other than the five names matches no branch, so the activity keeps its
        // declared theme. setTheme has to run before super.onCreate and setContentView for the
        // inflated views to pick the theme up.
        if(colorTheme.equals("default")) {
            setTheme(R.style.SubDefault);
        } else if(colorTheme.equals("green")) {
            setTheme(R.style.SubGreen);
        } else if(colorTheme.equals("teal")) {
            setTheme(R.style.SubTeal);
        } else if(colorTheme.equals("purple")) {
            setTheme(R.style.SubPurple);
        } else if(colorTheme.equals("blue")) {
            setTheme(R.style.SubBlue);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led_code);
        // The ad SDK starts and the 50 s countdown begins before any view lookup, on every
        // creation of this activity, including recreation after a configuration change.
        interstitialManager = new IronSourceInterstitialManager(this);
        interstitialManager.initializeIronSource();
        delayInterstitial();
        // Every id looked up below must exist in R.layout.led_code; findViewById returns null for
        // a missing id, and the first setText, setOnClickListener or setTheme call on that view
        // throws.
        mCodeView = findViewById(R.id.codeView);
        RGBCodeView = findViewById(R.id.RGBcodeView);
        SwitchesCodeView = findViewById(R.id.SwitchcodeView);
        GamepadCodeView = findViewById(R.id.GamepadCodeView);
        copyCode = findViewById(R.id.copyCodeBtn);
        copyRGBCode = findViewById(R.id.copyRGBCodeBtn);
        copyOtherCode = findViewById(R.id.copyOtherCodeBtn);
        copyGamepadCode = findViewById(R.id.copyGamepadCodeBtn);
        txtCode = findViewById(R.id.ledCodeDescription);
        txtRGBCode = findViewById(R.id.rgbCodeDescription);
        txtOtherCode = findViewById(R.id.otherCodeDescription);
        txtGamepad = findViewById(R.id.gamepadCodeDescription);
        txtDisclaimer = findViewById(R.id.disclaimer);
        mScrollView = findViewById(R.id.codeScrollView);
        cv1 = findViewById(R.id.ledcodecard);
        cv2 = findViewById(R.id.rgbcodecard);
        cv3 = findViewById(R.id.cardviewcode);
        cv4 = findViewById(R.id.cardviewgamepad);

        // The bracketed numbers 1 to 4 on the descriptions match the card order and the values of
        // the NUMBER extra: 1 LED, 2 RGB, 3 relays, 4 gamepad.
        txtCode.setText("【1】 This code controls an LED connected to pin 13 using serial communication. It checks for incoming data from the serial port and turns off the LED when the received data is '0'. Similarly, it turns on the LED when the received data is '1'.");
        txtRGBCode.setText("【2】 This code controls a RGB LED using serial communication. It receives commands consisting of 9 characters, representing RGB values. It sets the LED color accordingly by using pulse-width modulation(PWM) to control the intensity of each color using the corresponding pins.");
        txtOtherCode.setText("【3】 This code controls three relays using serial communication. It initializes the pin number2,3 and 4 for the relays as outputs and sets the baud rate for serial communication. The code continuously checks for incoming data from the serial port. It processes the received commands and performs corresponding actions." +
                "If the command is 'ON1', it turns on RELAY 1; if it is 'OFF1', it turns off RELAY 1. Similarly, it controls RELAY 2 and RELAY 3 based on the received commands 'ON2', 'OFF2', 'ON3', and 'OFF3'." +
                " Additionally, the code includes placeholders for custom commands ('YOUR COMMAND1' and 'YOUR COMMAND2') where you can add your own functionality.");
        txtGamepad.setText("【4】 This Arduino code allows the microcontroller to receive serial data commands and perform corresponding actions." +
                " The supported commands include moving forward, backward, turning left, turning right, starting a process, and pausing a process etc." +
                " The code uses a switch-case statement to execute the appropriate action based on the received command. Note that you can modify the actions for each command to suit your specific requirements.");
        // The disclaimer text is static and set once; it is not tied to any of the four sketches.
        txtDisclaimer.setText("Disclaimer:\n" +
                "\n" +
                "The provided code is for informational purposes only and is intended to serve as a starting point for your project. It may require modifications to suit your specific requirements and hardware setup. Please note that errors or bugs may be present in the code, and it is your responsibility to review, test, and debug the code as necessary.\n" +
                "\n" +
                "Furthermore, it is important to ensure proper electrical connections and precautions when working with hardware components. Improper wiring or connections can lead to malfunctions or damage to your equipment. Always refer to the datasheets and specifications of your components and follow safety guidelines provided by the manufacturer.\n" +
                "\n" +
                "We recommend double-checking the code, verifying connections, and testing in a controlled environment before deploying it in a production or critical system. Use this code at your own risk, and we are not liable for any consequences, damages, or losses resulting from its use.");

        // Each copy listener shows a short toast first, then replaces the primary clip with a
        // plain-text ClipData labelled "label". The text is identical to what mCodeView displays.
        copyCode.setOnClickListener(v -> {
            Toast.makeText(LEDCode.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            // In this sketch, state holds the last byte read. The characters '0' and '1' (byte
            // values 48 and 49) switch pin 13 off or on, and state is then reset to integer 0, so
            // the same command is not applied again on every loop pass. Any other byte leaves the
            // pin unchanged.
            ClipData clip = ClipData.newPlainText("label", "#define ledPin 13\n" +
                    "int state = 0;\n" +
                    "\n" +
                    "void setup() {\n" +
                    "    pinMode(ledPin, OUTPUT);\n" +
                    "    digitalWrite(ledPin, LOW);\n" +
                    "    Serial.begin(9600);\n" +
                    "}\n" +
                    "\n" +
                    "void loop() {\n" +
                    "    if(Serial.available() > 0){ // Checks whether data is coming from the serial port\n" +
                    "        state = Serial.read(); // Reads the data from the serial port\n" +
                    "    }\n" +
                    "\n" +
                    "    if (state == '0') {\n" +
                    "        digitalWrite(ledPin, LOW); // Turn LED OFF\n" +
                    "        state = 0;\n" +
                    "    }\n" +
                    "    else if (state == '1') {\n" +
                    "        digitalWrite(ledPin, HIGH);\n" +
                    "        state = 0;\n" +
                    "    }\n" +
                    " }\n");

            // The clipboard service is fetched on each click. setPrimaryClip overwrites whatever
            // the user had copied before.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
        });

        // Same pattern as the LED button, carrying the RGB sketch that RGBCodeView displays.
        copyRGBCode.setOnClickListener(v -> {
            Toast.makeText(LEDCode.this, "Copied to  Clipboard", Toast.LENGTH_SHORT).show();
            // The sketch reads one line, trims it and acts only when exactly nine characters
            // remain, split into three three-digit fields. For example, "255000128" gives red 255,
            // green 0 and blue 128, written with analogWrite to pins 9, 10 and 11. A line of any
            // other length is ignored.
            ClipData clip = ClipData.newPlainText("label", "#define redPin 9\n" +
                    "#define greenPin 10\n" +
                    "#define bluePin 11\n" +
                    "\n" +
                    "void setup() {\n" +
                    "  // Set the pins for RGB LED as OUTPUT\n" +
                    "  pinMode(redPin, OUTPUT);\n" +
                    "  pinMode(greenPin, OUTPUT);\n" +
                    "  pinMode(bluePin, OUTPUT);\n" +
                    "\n" +
                    "  Serial.begin(9600); // Default communication rate of the Bluetooth module\n" +
                    "   setColor(037,166,154); // Default Color\n" +
                    "}\n" +
                    "\n" +
                    "\n" +
                    "void loop() {\n" +
                    "  if (Serial.available()) {\n" +
                    "    String command = Serial.readStringUntil('\\n');\n" +
                    "    command.trim();\n" +
                    "\n" +
                    "    // Check the received command and update the LED color accordingly\n" +
                    "    if (command.length() == 9) {\n" +
                    "      // Extract the RGB values from the command\n" +
                    "      int redValue = command.substring(0, 3).toInt();\n" +
                    "      int greenValue = command.substring(3, 6).toInt();\n" +
                    "      int blueValue = command.substring(6).toInt();\n" +
                    "\n" +
                    "      // Set the LED color\n" +
                    "      setColor(redValue, greenValue, blueValue);\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "\n" +
                    "void setColor(int red, int green, int blue) {\n" +
                    "  analogWrite(redPin, red);\n" +
                    "  analogWrite(greenPin, green);\n" +
                    "  analogWrite(bluePin, blue);\n" +
                    " }\n" +
                    "");

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
        });

        // Copies the relay sketch, the same text SwitchesCodeView shows.
        copyOtherCode.setOnClickListener(v -> {
            Toast.makeText(LEDCode.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            // The sketch compares the whole string from readString with each command and does not
            // trim it. So "ON1" drives pin 2 high only when those three characters arrive with
            // nothing else. The two custom commands match but run no code.
            ClipData clip = ClipData.newPlainText("label", "const int RELAY1_PIN = 2;  // Pin number for RELAY 1\n" +
                    "const int RELAY2_PIN = 3;  // Pin number for RELAY 2\n" +
                    "const int RELAY3_PIN = 4;  // Pin number for RELAY 3\n" +
                    "\n" +
                    "void setup() {\n" +
                    "  Serial.begin(9600);  // Set the baud rate for serial communication\n" +
                    "  pinMode(RELAY1_PIN, OUTPUT);\n" +
                    "  pinMode(RELAY2_PIN, OUTPUT);\n" +
                    "  pinMode(RELAY3_PIN, OUTPUT);\n" +
                    "}\n" +
                    "\n" +
                    "void loop() {\n" +
                    "  if (Serial.available()) {\n" +
                    "    String command = Serial.readString();  // Read the incoming command as a string\n" +
                    "\n" +
                    "    // Process the command\n" +
                    "    if (command == \"ON1\") {\n" +
                    "      digitalWrite(RELAY1_PIN, HIGH);  // Turn on RELAY 1\n" +
                    "    } else if (command == \"OFF1\") {\n" +
                    "      digitalWrite(RELAY1_PIN, LOW);  // Turn off RELAY 1\n" +
                    "    } else if (command == \"ON2\") {\n" +
                    "      digitalWrite(RELAY2_PIN, HIGH);  // Turn on RELAY 2\n" +
                    "    } else if (command == \"OFF2\") {\n" +
                    "      digitalWrite(RELAY2_PIN, LOW);  // Turn off RELAY 2\n" +
                    "    } else if (command == \"ON3\") {\n" +
                    "      digitalWrite(RELAY3_PIN, HIGH);  // Turn on RELAY 3\n" +
                    "    } else if (command == \"OFF3\") {\n" +
                    "      digitalWrite(RELAY3_PIN, LOW);  // Turn off RELAY 3\n" +
                    "    } else if (command == \"YOUR COMMAND1\") {\n" +
                    "      // DO SOMETHING  \n" +
                    "    } else if (command == \"YOUR COMMAND2\") {\n" +
                    "      // DO SOMETHING ELSE \n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n");

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
        });

        // Copies the gamepad sketch, the same text GamepadCodeView shows.
        copyGamepadCode.setOnClickListener(v -> {
            Toast.makeText(LEDCode.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            // Each received byte is one command: 'F', 'B', 'L' and 'R' for the four directions,
            // 'C', 'X', 'T' and 'S' for the shape buttons, 'A' for start and 'P' for pause. Every
            // case body is empty, and any other byte reaches default.
            ClipData clip = ClipData.newPlainText("label","#define FORWARD 'F'\n" +
                    "#define BACKWARD 'B'\n" +
                    "#define LEFT 'L'\n" +
                    "#define RIGHT 'R'\n" +
                    "#define CIRCLE 'C'\n" +
                    "#define CROSS 'X'\n" +
                    "#define TRIANGLE 'T'\n" +
                    "#define SQUARE 'S'\n" +
                    "#define START 'A'\n" +
                    "#define PAUSE 'P'\n" +
                    "\n" +
                    "void setup() {\n" +
                    "  Serial.begin(9600);  // Set the baud rate for serial communication\n" +
                    "  // Initialize any other necessary setup code here\n" +
                    "}\n" +
                    "\n" +
                    "void loop() {\n" +
                    "  if (Serial.available()) {\n" +
                    "    char command = Serial.read();\n" +
                    "    executeCommand(command);\n" +
                    "  }\n" +
                    "  // Continue with other tasks in your main loop\n" +
                    "}\n" +
                    "\n" +
                    "void executeCommand(char command) {\n" +
                    "  switch (command) {\n" +
                    "    case FORWARD:\n" +
                    "      // Perform action for moving forward\n" +
                    "      break;\n" +
                    "    case BACKWARD:\n" +
                    "      // Perform action for moving backward\n" +
                    "      break;\n" +
                    "    case LEFT:\n" +
                    "      // Perform action for turning left\n" +
                    "      break;\n" +
                    "    case RIGHT:\n" +
                    "      // Perform action for turning right\n" +
                    "      break;\n" +
                    "    case CIRCLE:\n" +
                    "      // Perform action for circle\n" +
                    "      break;\n" +
                    "    case CROSS:\n" +
                    "      // Perform action for immediate stop or crossing\n" +
                    "      break;\n" +
                    "    case TRIANGLE:\n" +
                    "      // Perform action for toggling a state (e.g., LED on/off)\n" +
                    "      break;\n" +
                    "    case SQUARE:\n" +
                    "      // Perform action for retrieving and sending status information\n" +
                    "      break;\n" +
                    "    case START:\n" +
                    "      // Perform action for starting a process or operation\n" +
                    "      break;\n" +
                    "    case PAUSE:\n" +
                    "      // Perform action for pausing a process or operation\n" +
                    "      break;\n" +
                    "    default:\n" +
                    "      // Invalid command received\n" +
                    "      break;\n" +
                    "  }\n" +
                    "}\n");

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
        });

        // All four CodeViews share one setup: Agate theme, C++ highlighting, no line wrap, font
        // size 14, zoom enabled and line numbers starting at 9000. apply() renders the view once
        // the chained settings are in place, so it must stay last in each chain.
        mCodeView.setTheme(Theme.AGATE)
                .setCode("#define ledPin 13\n" +
                        "int state = 0;\n" +
                        "\n" +
                        "void setup() {\n" +
                        "    pinMode(ledPin, OUTPUT);\n" +
                        "    digitalWrite(ledPin, LOW);\n" +
                        "    Serial.begin(9600);\n" +
                        "}\n" +
                        "\n" +
                        "void loop() {\n" +
                        "    if(Serial.available() > 0){ // Checks whether data is coming from the serial port\n" +
                        "        state = Serial.read(); // Reads the data from the serial port\n" +
                        "    }\n" +
                        "\n" +
                        "    if (state == '0') {\n" +
                        "        digitalWrite(ledPin, LOW); // Turn LED OFF\n" +
                        "        state = 0;\n" +
                        "    }\n" +
                        "    else if (state == '1') {\n" +
                        "        digitalWrite(ledPin, HIGH);\n" +
                        "        state = 0;\n" +
                        "    }\n" +
                        " }\n")
                .setLanguage(Language.CPP)
                .setWrapLine(false)
                .setFontSize(14f)
                .setZoomEnabled(true)
                .setShowLineNumber(true)
                .setStartLineNumber(9000)
                .apply();

        // Same settings as mCodeView, here for the RGB sketch that copyRGBCode also copies.
        RGBCodeView.setTheme(Theme.AGATE)
                .setCode("#define redPin 9\n" +
                        "#define greenPin 10\n" +
                        "#define bluePin 11\n" +
                        "\n" +
                        "void setup() {\n" +
                        "  // Set the pins for RGB LED as OUTPUT\n" +
                        "  pinMode(redPin, OUTPUT);\n" +
                        "  pinMode(greenPin, OUTPUT);\n" +
                        "  pinMode(bluePin, OUTPUT);\n" +
                        "\n" +
                        "  Serial.begin(9600); // Default communication rate of the Bluetooth module\n" +
                        "   setColor(037,166,154); // Default Color\n" +
                        "}\n" +
                        "\n" +
                        "\n" +
                        "void loop() {\n" +
                        "  if (Serial.available()) {\n" +
                        "    String command = Serial.readStringUntil('\\n');\n" +
                        "    command.trim();\n" +
                        "\n" +
                        "    // Check the received command and update the LED color accordingly\n" +
                        "    if (command.length() == 9) {\n" +
                        "      // Extract the RGB values from the command\n" +
                        "      int redValue = command.substring(0, 3).toInt();\n" +
                        "      int greenValue = command.substring(3, 6).toInt();\n" +
                        "      int blueValue = command.substring(6).toInt();\n" +
                        "\n" +
                        "      // Set the LED color\n" +
                        "      setColor(redValue, greenValue, blueValue);\n" +
                        "    }\n" +
                        "  }\n" +
                        "}\n" +
                        "\n" +
                        "void setColor(int red, int green, int blue) {\n" +
                        "  analogWrite(redPin, red);\n" +
                        "  analogWrite(greenPin, green);\n" +
                        "  analogWrite(bluePin, blue);\n" +
                        " }\n")
                .setLanguage(Language.CPP)
                .setWrapLine(false)
                .setFontSize(14f)
                .setZoomEnabled(true)
                .setShowLineNumber(true)
                .setStartLineNumber(9000)
                .apply();

        // Same settings again, for the relay sketch copied by copyOtherCode.
        SwitchesCodeView.setTheme(Theme.AGATE)
                .setCode("const int RELAY1_PIN = 2;  // Pin number for RELAY 1\n" +
                        "const int RELAY2_PIN = 3;  // Pin number for RELAY 2\n" +
                        "const int RELAY3_PIN = 4;  // Pin number for RELAY 3\n" +
                        "\n" +
                        "void setup() {\n" +
                        "  Serial.begin(9600);  // Set the baud rate for serial communication\n" +
                        "  pinMode(RELAY1_PIN, OUTPUT);\n" +
                        "  pinMode(RELAY2_PIN, OUTPUT);\n" +
                        "  pinMode(RELAY3_PIN, OUTPUT);\n" +
                        "}\n" +
                        "\n" +
                        "void loop() {\n" +
                        "  if (Serial.available()) {\n" +
                        "    String command = Serial.readString();  // Read the incoming command as a string\n" +
                        "\n" +
                        "    // Process the command\n" +
                        "    if (command == \"ON1\") {\n" +
                        "      digitalWrite(RELAY1_PIN, HIGH);  // Turn on RELAY 1\n" +
                        "    } else if (command == \"OFF1\") {\n" +
                        "      digitalWrite(RELAY1_PIN, LOW);  // Turn off RELAY 1\n" +
                        "    } else if (command == \"ON2\") {\n" +
                        "      digitalWrite(RELAY2_PIN, HIGH);  // Turn on RELAY 2\n" +
                        "    } else if (command == \"OFF2\") {\n" +
                        "      digitalWrite(RELAY2_PIN, LOW);  // Turn off RELAY 2\n" +
                        "    } else if (command == \"ON3\") {\n" +
                        "      digitalWrite(RELAY3_PIN, HIGH);  // Turn on RELAY 3\n" +
                        "    } else if (command == \"OFF3\") {\n" +
                        "      digitalWrite(RELAY3_PIN, LOW);  // Turn off RELAY 3\n" +
                        "    } else if (command == \"YOUR COMMAND1\") {\n" +
                        "      // DO SOMETHING  \n" +
                        "    } else if (command == \"YOUR COMMAND2\") {\n" +
                        "      // DO SOMETHING ELSE \n" +
                        "    }\n" +
                        "  }\n" +
                        "}\n")
                .setLanguage(Language.CPP)
                .setWrapLine(false)
                .setFontSize(14f)
                .setZoomEnabled(true)
                .setShowLineNumber(true)
                .setStartLineNumber(9000)
                .apply();

        // Same settings, for the gamepad sketch copied by copyGamepadCode.
        GamepadCodeView.setTheme(Theme.AGATE)
                .setCode("#define FORWARD 'F'\n" +
                        "#define BACKWARD 'B'\n" +
                        "#define LEFT 'L'\n" +
                        "#define RIGHT 'R'\n" +
                        "#define CIRCLE 'C'\n" +
                        "#define CROSS 'X'\n" +
                        "#define TRIANGLE 'T'\n" +
                        "#define SQUARE 'S'\n" +
                        "#define START 'A'\n" +
                        "#define PAUSE 'P'\n" +
                        "\n" +
                        "void setup() {\n" +
                        "  Serial.begin(9600);  // Set the baud rate for serial communication\n" +
                        "  // Initialize any other necessary setup code here\n" +
                        "}\n" +
                        "\n" +
                        "void loop() {\n" +
                        "  if (Serial.available()) {\n" +
                        "    char command = Serial.read();\n" +
                        "    executeCommand(command);\n" +
                        "  }\n" +
                        "  // Continue with other tasks in your main loop\n" +
                        "}\n" +
                        "\n" +
                        "void executeCommand(char command) {\n" +
                        "  switch (command) {\n" +
                        "    case FORWARD:\n" +
                        "      // Perform action for moving forward\n" +
                        "      break;\n" +
                        "    case BACKWARD:\n" +
                        "      // Perform action for moving backward\n" +
                        "      break;\n" +
                        "    case LEFT:\n" +
                        "      // Perform action for turning left\n" +
                        "      break;\n" +
                        "    case RIGHT:\n" +
                        "      // Perform action for turning right\n" +
                        "      break;\n" +
                        "    case CIRCLE:\n" +
                        "      // Perform action for circle\n" +
                        "      break;\n" +
                        "    case CROSS:\n" +
                        "      // Perform action for immediate stop or crossing\n" +
                        "      break;\n" +
                        "    case TRIANGLE:\n" +
                        "      // Perform action for toggling a state (e.g., LED on/off)\n" +
                        "      break;\n" +
                        "    case SQUARE:\n" +
                        "      // Perform action for retrieving and sending status information\n" +
                        "      break;\n" +
                        "    case START:\n" +
                        "      // Perform action for starting a process or operation\n" +
                        "      break;\n" +
                        "    case PAUSE:\n" +
                        "      // Perform action for pausing a process or operation\n" +
                        "      break;\n" +
                        "    default:\n" +
                        "      // Invalid command received\n" +
                        "      break;\n" +
                        "  }\n" +
                        "}\n")
                .setLanguage(Language.CPP)
                .setWrapLine(false)
                .setFontSize(14f)
                .setZoomEnabled(true)
                .setShowLineNumber(true)
                .setStartLineNumber(9000)
                .apply();

        // scrollToDescendant exists only from API 29 (Q), so on older devices the screen opens at
        // the top whatever NUMBER holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Expects the launching intent to carry an int extra "NUMBER". getInt gives 0 when the
            // key is absent, and 0 or any value outside 1 to 4 leaves the scroll position alone.
            Bundle b = getIntent().getExtras();
            int intNumber = b.getInt("NUMBER");
            if (intNumber == 1) {
                // Each branch posts its scroll 1.5 s later on a new local Handler bound to the
                // main thread's looper. For example, NUMBER 3 scrolls to cv3, the relay card.
                // These local Handlers are not the handler field, so the removal calls in
                // onDestroy and onBackPressed do not cancel them.
                final Handler handler = new Handler();
                handler.postDelayed(() -> mScrollView.scrollToDescendant(cv1), 1500);
            } else if (intNumber == 2) {
                final Handler handler = new Handler();
                handler.postDelayed(() -> mScrollView.scrollToDescendant(cv2), 1500);
            } else if (intNumber == 3) {
                final Handler handler = new Handler();
                handler.postDelayed(() -> mScrollView.scrollToDescendant(cv3), 1500);
            } else if (intNumber == 4) {
                final Handler handler = new Handler();
                handler.postDelayed(() -> mScrollView.scrollToDescendant(cv4), 1500);
            }
        }
    }
    /**
     * Shows the interstitial 50 s (50000 ms) after this call. If no ad is ready then, nothing is
     * shown and no second attempt is scheduled. The handler is kept in a field so that
     * onBackPressed and onDestroy can cancel it.
     */
    public void delayInterstitial () {
        // Created on the thread that calls this method, here the main thread from onCreate, so the
        // runnable also runs on the main thread. Replacing the field means only the timer from the
        // latest call can be cancelled through it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs only if the activity was not destroyed or left by back press in the
                // meantime, because both paths clear this handler's queue.
                interstitialManager.showInterstitialAd();
            }
        }, 50000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen ends, the pending interstitial goes with it.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onBackPressed() {
        // Cancel the pending interstitial before leaving
        handler.removeCallbacksAndMessages(null);
        // Ends the activity directly; onDestroy runs afterwards and clears the same, by then
        // empty, handler queue.
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the IronSource SDK, paired with the pause forward in onPause.
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to IronSource, so the SDK sees this activity leave the foreground
        // before it resumes again.
        IronSource.onPause(this);
    }
}
