/*
 * Drives a phone's infrared emitter as an eight-key remote control. onCreate shows the layout,
 * checks for an emitter and builds two lookups keyed by button view id: a display name and a
 * decimal comma string that hex2dec derives from a hex code resource. irSend looks up the clicked
 * key's string, turns it into an int pattern and transmits it, choosing the pattern's unit by
 * Android release. Each step logs through MonitorTextAusgabe into a six-line scrolling text view,
 * and the options menu opens help and about screens.
 */
package com.dramerix.servicercsam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartActivity extends ActionBarActivity {

    int versControlle = android.os.Build.VERSION.SDK_INT;
    int ZahlFrequenz;
    /**
     * Stays 0 unless onCreate finds an emitter; irSend transmits only when it is at least 1.
     */
    int IstEmitter = 0;
    public String VerNr = android.os.Build.VERSION.RELEASE;
    /**
     * Six display slots, oldest first; they start as single spaces so the view always shows six
     * lines.
     */
    public String[] MonitorAnzeigen = {" ", " ", " ", " ", " ", " "};
    public String GesamtText="";
    SparseArray<String> TastenName;
    /**
     * Maps each key's view id to hex2dec output: a leading carrier frequency in Hz, then on/off
     * durations in carrier cycles.
     */
    SparseArray<String> irData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the first MonitorTextAusgabe call, which looks up the output view in
        // this layout.
        setContentView(R.layout.activity_start);

        //Actionbar im Akzent Rot
        ColorDrawable colorDrawable = new ColorDrawable(Color.RED);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        //Diverse Textausgaben und Warnungen
        //Anzeige Startmeldung
        MonitorTextAusgabe (getString(R.string.txtAppGestartet));
        //Anzeige Android Version
        MonitorTextAusgabe (getString(R.string.txtAndrVers) + VerNr);
        // Only adds a warning line; the code goes on for older releases too.
        if (versControlle<android.os.Build.VERSION_CODES.KITKAT){
            MonitorTextAusgabe (getString(R.string.txtAppBenoet));
        }
        //Test auf Geräteausstattung IR-Port
        MonitorTextAusgabe (getString(R.string.txtHardPruef));
        MonitorTextAusgabe (" ");
        ConsumerIrManager mConIrMgr = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        // A missing IR service and a present service without an emitter are handled alike, leaving
        // IstEmitter at 0.
        if (mConIrMgr == null || !mConIrMgr.hasIrEmitter()) {
            MonitorTextAusgabe (getString(R.string.NoIrFound));
            MonitorTextAusgabe (" ");
        }
        else {
            MonitorTextAusgabe (getString(R.string.txtTestIr));
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
            dlgAlert.setMessage(getString(R.string.txtWarnung));
            dlgAlert.setTitle(getString(R.string.txtWarnungHead));
            dlgAlert.setPositiveButton("OK",null);
            // Not cancelable, so the warning can only be closed with its OK button.
            dlgAlert.setCancelable(false);
            dlgAlert.create().show();
            MonitorTextAusgabe (getString(R.string.txtAllesOK));
            MonitorTextAusgabe (">");
            IstEmitter =1;
        }

    //Array zur Zuordnung Rufnamen der Taster
        TastenName = new SparseArray <String>();
        // Only these eight view ids have entries; irSend relies on the clicked view being one of
        // them.
        TastenName.put(R.id.imBut_s1, getString(R.string.txtTaste_S1));
        TastenName.put(R.id.imBut_s2, getString(R.string.txtTaste_S2));
        TastenName.put(R.id.imBut_s3, getString(R.string.txtTaste_S3));
        TastenName.put(R.id.imBut_oben, getString(R.string.txtTaste_Up));
        TastenName.put(R.id.imBut_links, getString(R.string.txtTaste_Left));
        TastenName.put(R.id.imBut_ok, getString(R.string.txtTaste_Ok));
        TastenName.put(R.id.imBut_rechts, getString(R.string.txtTaste_Right));
        TastenName.put(R.id.imBut_unten, getString(R.string.txtTaste_Down));

    //IR Array zur Bestimmung des Codes der jeweiligen Taste aus Hex
        irData = new SparseArray <String>();
        // Each hex code is converted once here, so irSend only parses decimals.
        irData.put(R.id.imBut_s1, hex2dec(getString(R.string.Code_S1)));
        irData.put(R.id.imBut_s2, hex2dec(getString(R.string.Code_S2)));
        irData.put(R.id.imBut_s3, hex2dec(getString(R.string.Code_S3)));
        irData.put(R.id.imBut_oben, hex2dec(getString(R.string.Code_Up)));
        irData.put(R.id.imBut_links, hex2dec(getString(R.string.Code_Left)));
        irData.put(R.id.imBut_ok, hex2dec(getString(R.string.Code_Ok)));
        irData.put(R.id.imBut_rechts, hex2dec(getString(R.string.Code_Right)));
        irData.put(R.id.imBut_unten, hex2dec(getString(R.string.Code_Down)));

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean Handled;
        switch (item.getItemId()) {

            case R.id.action_hilfe:
                Intent in = new Intent(this, MenuHelpActivity.class);
                startActivity(in);
                Handled =  true;
                break;
            case R.id.action_ueber:
                Intent ina = new Intent(this, MenuAboutActivity.class);
                startActivity(ina);
                Handled =  true;
                break;
            default:
                // Items other than help and about fall back to the superclass handling.
                Handled=  super.onOptionsItemSelected(item);
        }
        return Handled;
    }

    public void irSend (View view){
        //Vibrator
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 150 ms on every press, even without an emitter.
        vibrator.vibrate(150);

        if (IstEmitter >=1) {
            ConsumerIrManager mConIrMgr = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
            String NameDerTaste = TastenName.get(view.getId());
            MonitorTextAusgabe(getString(R.string.AnzeigeSenden) + NameDerTaste);
            // Null for a view id not registered in onCreate.
            String TastenCode = irData.get(view.getId());

        //Übernahme des Codes zum Senden
			String WortFrequenz = TastenCode.substring(0, 5);
            // Reads the first five characters as the frequency, so the leading value must have
            // exactly five digits, e.g. 38028 from "38028,22,...".
            ZahlFrequenz = Integer.parseInt(WortFrequenz);
            //Datenstring in Array wandeln
            List<String> Samsung=new ArrayList<String>(Arrays.asList(TastenCode.split(",")));
            //Array in normale Int Zahlen wandeln ohne den Anfangswert
			int [] SamsungCode = new int[Samsung.size()-1]; 
			for (int i=1; i<Samsung.size(); i++) {
				SamsungCode[i-1]=Integer.parseInt(Samsung.get(i));
			}
			//Umrechen in Impuls/Pause Zahlen
			int [] SamsungCodeNeu = new int[Samsung.size()-1];
			for (int i=1; i<Samsung.size(); i++) {
				// Converts cycles to microseconds: 22 cycles at 38028 Hz give 22000000/38028 =
				// 578. The product stays within int only for counts up to 2147.
				SamsungCodeNeu[i-1] = (1000000*SamsungCode[i-1])/ZahlFrequenz;
			}
            //Für Android 4.4 nach Subversion unterscheiden
            if (versControlle ==android.os.Build.VERSION_CODES.KITKAT){
                //Android Subversion, 0 wenn die Versionsangabe keine hat
                int VerNrNummer = (VerNr.length() > 4 && Character.isDigit(VerNr.charAt(4)))
                        ? Character.digit(VerNr.charAt(4), 10) : 0;
                // On 4.4 the digit at index 4 of the release string decides the unit: "4.4.2"
                // yields 2 and sends raw cycle counts, "4.4.4" yields 4 and sends microseconds,
                // and "4.4" yields 0.
                if (VerNrNummer<3){
                    //bis Subversion 2
                    mConIrMgr.transmit(ZahlFrequenz, SamsungCode);}
                else {
                    //ab Subversion 3
                    mConIrMgr.transmit(ZahlFrequenz, SamsungCodeNeu);}
            }
        //Alle anderen Android Versionen
            else {mConIrMgr.transmit(ZahlFrequenz, SamsungCodeNeu);}
        }
    }


    //Unterprogramm um Hex Code nach normale Zeichenkette zu wandeln
	protected String hex2dec (String irData){
		int WeitergebZahl;
        //Das erste Element entfernen
		List<String> SamsungRaw=new ArrayList<String>(Arrays.asList(irData.split(" ")));
		// The input is space-separated; the first word is discarded unread.
		SamsungRaw.remove(0);
        //Die Frequenz der Hex-Zahl entnehmen
		int Frequenz = Integer.parseInt(SamsungRaw.remove(0),16);
        //Die nächsten beiden Werte sind die Anzahl der Hex Codes
		SamsungRaw.remove(0);
		// The two count words are dropped without checking them against the remaining word count.
		SamsungRaw.remove(0);
        //Hex auf normale Zehnerzahl wandeln
		for (int i = 0; i< SamsungRaw.size(); i++){
            WeitergebZahl = Integer.parseInt(SamsungRaw.get(i),16);
            SamsungRaw.set(i, Integer.toString(WeitergebZahl));
        }
		//Anfangswert des Arrays, Formel 1000000/(Frequenz*0,241246)
		SamsungRaw.add(0, Integer.toString((int) (1000000/(Frequenz*0.241246))));
        //Kommaseparierte Kette für Transmit bilden
		String Zeile="";
		for (String s : SamsungRaw) {
            Zeile = Zeile +s+",";
        }
        //Dabei das Komma hinter dem letzen Wert entfernen
		Zeile = Zeile.substring(0, Zeile.length()-1);

		return (Zeile);
	}

    //Monitordatenanzeige
    public void MonitorTextAusgabe (String NeueZeile){
        // Shifts every line up one slot, dropping the oldest, so the newest always lands in slot
        // 5.
        for (int i=0; i<5; i++){
            MonitorAnzeigen[i] = MonitorAnzeigen[i+1];
        }
        MonitorAnzeigen[5] = NeueZeile;
        // Rebuilt from scratch each call, so the view always shows exactly the six stored lines.
        GesamtText="";
        //TextView laden
        TextView txtAusg = (TextView) findViewById(R.id.ausgTxt);
        for (int i=0; i<6; i++){
            GesamtText=GesamtText+MonitorAnzeigen[i]+"\n";
        }
        //Gesamten Text anzeigen
        txtAusg.setText(GesamtText);
    }

}
