/*
 * Declares Main as an empty subclass of MMFRuntime, so every behavior comes from that superclass.
 */
package telveno.pumpkins.com;

import Runtime.MMFRuntime;

public class Main extends MMFRuntime {

}
