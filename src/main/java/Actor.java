/**
 * Shared state used by game objects.
 */
public abstract class Actor {
	/** Actor-specific type identifier. */
	public byte type;

	/** Horizontal position in pixels. */
	public int x;

	/** Vertical position in pixels. */
	public int y;

	/** Collision box width in pixels. */
	public int width;

	/** Collision box height in pixels. */
	public int height;

	/** Horizontal movement speed in pixels per update step. */
	public int speedX;

	/** Vertical movement speed in pixels per update step. */
	public int speedY;

	/** Current hit points or health value. */
	public short hp;

	/** Horizontal velocity in pixels per update step. */
	public short vx;

	/** Vertical velocity in pixels per update step. */
	public short vy;

	/** True when the actor is facing or moving left. */
	public boolean facingLeft;

	/** Actor-specific behavior state. */
	public byte state;

	/** Actor-specific countdown or timing value. */
	public int timer;

	/** Raw metadata for this actor. */
	public byte[] data;

	/** Current sprite animation frame. */
	public short frame;

	/** Category of object this actor represents. */
	public byte kind;
}
