/*
 * Serves a loopback TCP port so that a later launch can hand its request to this running process.
 * The constructor binds the port and throws IOException if it cannot. run then accepts clients one
 * at a time on this thread: each gets the greeting line, has one request line read and passed to
 * every interpreter, and is closed before the next accept. The first accept failure closes the
 * server socket and ends the thread.
 */
package com.rennemex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class is responsible for restricting instances of a SanSurfer 
 * process.  It also invokes interpreters on requests received from
 * a new process.
 */
public class SingleInstance extends Thread {
   private String           m_Greeting         = null;
   private CommandInterpreter[] m_Interpreters     = null;
   private ServerSocket     m_ServerSocket     = null;
   
   public SingleInstance(String greeting, int port, CommandInterpreter[] interpreters) throws IOException {
      super();
      // getByName(null) gives the loopback address, so only local processes can connect; a backlog
      // of 0 lets ServerSocket use its default.
      m_ServerSocket = new ServerSocket(port, 0, InetAddress.getByName(null));
      m_Interpreters = interpreters;
      m_Greeting = greeting;
   }
 
   public void run() {
      Socket s = null;
      while (true) {
         try {
            s = m_ServerSocket.accept();
            handleRequest(s);
         } 
         catch (IOException ioe) {
            Trace.warn("SingleInstance: server terminated.");
            Trace.warn(ioe.toString());
            try {
               m_ServerSocket.close();
               m_ServerSocket = null;
            }
            catch (IOException cioe) {
               m_ServerSocket = null; 
               Trace.warn("SingleInstance: error closing server socket.");
            }
            
            return;
         }
      }
   }
   
   private void handleRequest(Socket socket) {
      PrintWriter     out;
      BufferedReader  in;
      String          request = null;
      boolean         validCommand = false;
      
      try {
         out = new PrintWriter(socket.getOutputStream(), true);
         in = new BufferedReader(new InputStreamReader( socket.getInputStream()));  
         
         out.println(m_Greeting);     
         // readLine returns null when the client closes before sending a line, and that null is
         // still passed to the interpreters.
         request = in.readLine();

         if (m_Interpreters != null) {
            for (int i = 0; i < m_Interpreters.length; i++) {
               // The non-short-circuit OR lets every interpreter see the request, and the request
               // counts as valid when at least one of them returns true.
               validCommand |= m_Interpreters[i].processCommand(request);
            }
         }           
      }      
      catch (IOException ioe) {
         Trace.warn("SingleInstance: error reading/writing to client.");
      }
      
      try {
         socket.close();               
      }
      catch (IOException ioe) {
         Trace.warn("SingleInstance: error closing client socket.");
      }
      
      if (validCommand == false) 
         Trace.warn("SingleInstance: bad command " + request);
   }
}
