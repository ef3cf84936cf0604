/** Stand-in: the console of the stand-in Minecraft server. */
package standin;
