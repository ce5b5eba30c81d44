// Stand-in of the game server's internal block class, which part 1 names only as the return type
// of an unused method.
package net.minecraft.server.v1_12_R1;

public class Block {
}
