/** Stand-in: the console of the stand-in Minecraft server (written in issue 2). */
package standin;
