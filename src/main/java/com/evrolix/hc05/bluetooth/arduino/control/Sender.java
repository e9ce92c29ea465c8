package com.evrolix.hc05.bluetooth.arduino.control;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Send Over Internet: writes a command to the phone whose address is given, where Reciever reads
 * it as one line on its port and hands it on to its Bluetooth device.
 */
public class Sender extends AppCompatActivity {
    /** The port that Reciever listens on. */
    static final int PORT = 1999;
    EditText address, command;
    TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sender);
        getSupportActionBar().setTitle("Send Over Internet");

        address = findViewById(R.id.sender_address);
        command = findViewById(R.id.sender_command);
        log = findViewById(R.id.sender_log);
        findViewById(R.id.sender_send).setOnClickListener(
                v -> new SendCommand(address.getText().toString().trim(), command.getText().toString()).execute());
    }

    private class SendCommand extends AsyncTask<Void, Void, String> {
        private final String host;
        private final String data;

        SendCommand(String host, String data) {
            this.host = host;
            this.data = data;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, PORT), 5000);
                OutputStream out = socket.getOutputStream();
                out.write((data + "\n").getBytes());
                out.flush();
                return "Sent:> " + data;
            } catch (IOException e) {
                return "Error: " + e;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            log.append(result + "\n");
        }
    }
}
