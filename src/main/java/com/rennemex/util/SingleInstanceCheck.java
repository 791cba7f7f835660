package com.rennemex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * At startup, there should only be one client launched on the system.
 * This class is responsible for performing that check against an already
 * running instance.
 */
public class SingleInstanceCheck {
   /**
    * Returns true only when the local port cannot be used: nothing accepts the connection, or no
    * greeting arrives within the 1000 ms read timeout. A reply with a different greeting returns
    * false without sending anything.
    */
   public static boolean isSingleInstance(String httpGreeting, int port, String[] commands) {
      boolean     singleInstance = false;
      Socket      s = null;
      
      try {
         s = new Socket(InetAddress.getByName(null), port);
         s.setSoTimeout(1000);
         
         PrintWriter pw = new PrintWriter(s.getOutputStream(), true);
         BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream())); 
         String reply = br.readLine();
         
         // If we get the greeting we are expecting then we can assume
         // there's a GUI already running.  The only thing to do here
         // is to send the command line to the other instance.
         //
         if (reply != null && reply.equals(httpGreeting)) {
            // Commands are joined by spaces, with one trailing space. For example, {"a","b"} sends
            // "a b " and then a newline, which is the single line the server's readLine receives.
            for (int i = 0; i < commands.length; i++) {
               pw.print(commands[i]);
               pw.print(" ");
            }
                     
            pw.println();
         } else {
            Trace.warn("SingleInstanceCheck: port " + port + " in use, " +
                       "incorrect greeting: " + reply);
         }
      } catch (IOException ioe) {
         singleInstance = true;
         Trace.warn("SingleInstanceCheck: no server, therefore no previous instance.");
      }
      
      if (s != null) {
         try {
            s.close();
         } catch (IOException ioe) {
            Trace.warn("SingleInstanceCheck: Error closing socket.");
         }
      }
      
      return singleInstance;
   }
}
