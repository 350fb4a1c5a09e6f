/*
 * Keeps a dragged body within its drag area, with mode choosing the behaviour. Mode 1 is assist
 * mode: it builds a particle config and pairs the body with an assist body, and applyDrag clamps
 * the body to body.dragArea and, once the body has been outside on an axis, takes that axis from
 * the assist body. attachAssist copies the bounds onto the body scaled by the display pixel scale
 * and creates or moves the assist body, while reset and detach release that state, detach also
 * unlinking the assist body from the world's body list. Mode 0 only copies the position to
 * scratch, and mode 3 zeroes the body target while outside the area.
 */
package physics2;

import app.icons.DisplayConstants;
import bodies.Body;
import bodies.BodyList;
import physics.Particle;
import physics.ParticleConfig;
import util.ListNode;

import android.graphics.RectF;

public class Draggable extends Interaction {
    /**
     * Left empty when the constructor gets a null or empty area, and then attachAssist skips
     * setting up drag bounds.
     */
    public final RectF bounds = new RectF();
    /** Where the last position lay outside the drag area: 1 = left, 2 = top, 4 = right, 8 = bottom. */
    public int edgeFlags = 0;
    /** Clamped position. */
    public float snapX = -1f;
    /**
     * Both snap values stay -1 until applyDrag first clamps them.
     */
    public float snapY = -1f;
    /**
     * Once set, an axis follows the assist body; only releaseAssist clears these flags.
     */
    public boolean xClamped = false;
    public boolean yClamped = false;
    public int mode = 1;
    /**
     * -1 means no pending value; reset forwards pendingX to the body only when it was changed.
     */
    public float pendingX;
    public float pendingY;

    /**
     * Created or moved by attachAssist when config is set; applyDrag in mode 1 reads it once an
     * axis is latched or a particle exists.
     */
    public Body assistBody;

    public Draggable (int mode, RectF dragArea) {
        this.mode = mode;
        // RectF.set copies the four edges, so later changes to dragArea do not reach bounds.
        if (dragArea != null && !dragArea.isEmpty()) {
            bounds.set(dragArea);
        }
        // Only mode 1 builds a config here, with strength 1 and damping 0.4.
        if (isAssistMode()) {
            config = new ParticleConfig();
            config.strength = 1.f;
            config.damping = 0.4f;
        }
        pendingX = -1.f;
        pendingY = -1.f;
    }

    @Override
    public void applyDrag() {
        // computeEdgeFlags dereferences dragArea, so with a null area the flags keep their
        // previous value.
        if (body.dragArea != null) {
            computeEdgeFlags(body.position.x, body.position.y);
        }
        switch (mode) {
            case 1:
                scratch.vec.copyFrom(body.position);
                // The first frame outside still keeps the body's own x, because latching happens
                // after it; with an area of x 10 to 100 and x = 5, snapX becomes 10, and from the
                // next frame x comes from the assist body.
                if (!xClamped) {
                    snapX = clampX(scratch.vec.x);
                } else {
                    scratch.vec.x = assistBody.position.x;
                }
                if (isEdgeX()) {
                    xClamped = true;
                }

                if (!yClamped) {
                    snapY = clampY(scratch.vec.y);
                } else {
                    scratch.vec.y = assistBody.position.y;
                }
                if (isEdgeY()) {
                    yClamped = true;
                }

                body.position.copyFrom(scratch.vec);
                body.velocity.copyFrom(scratch.vec);
                body.velocity.addFrom(body.offset);

                // With a particle present, its velocity takes the clamped snap values and the
                // assist body moves to the same point as the body.
                if (particle != null) {
                    float vx = snapX;
                    float vy = snapY;

                    particle.velocity.x = vx;
                    particle.velocity.y = vy;

                    assistBody.position.copyFrom(scratch.vec);
                    assistBody.velocity.copyFrom(scratch.vec);
                    assistBody.velocity.addFrom(assistBody.offset);
                }
                break;

            case 0:
                scratch.vec.copyFrom(body.position);
                break;

            default:
                // Only mode 3 acts here, zeroing the target while any edge flag is set.
                if (mode == 3 && edgeFlags != 0) {
                    body.target.setZero();
                }
                break;
        }

        // The base step runs after the mode-specific changes, so it sees the updated position.
        super.applyDrag();
    }

    @Override
    public void attachAssist() {
        if (bounds != null && !bounds.isEmpty()) {
            // Drag bounds scaled down by the display pixel scale
            if (body.dragBounds == null) {
                body.dragBounds = new RectF();
            }
            float pixelScale = DisplayConstants.pixelScale;
            // For example, bounds of 0, 0, 110, 220 with a pixel scale of 110 become 0, 0, 1, 2.
            body.dragBounds.set(bounds.left / pixelScale, bounds.top / pixelScale,
                    bounds.right / pixelScale, bounds.bottom / pixelScale);
            body.attachDraggable(this);
            // -1 means no snap target yet, so an existing value is kept.
            if (isAssistMode() && body.snapTarget == -1f) {
                body.snapTarget = config.strength;
            }
        }
        if (config != null) {
            Body endBody = assistBody;
            // The assist body is created on the first attach after construction or detach, and
            // reused on later attaches, being moved to the body's x and y.
            if (endBody == null) {
                endBody = world.createBody(body.position, body.shapeType, body.group, body.x, body.y, "Assist");
            } else {
                endBody.setPosition(body.x, body.y);
            }
            // Bodies of shape type 0 keep their own target.
            if (endBody.shapeType != 0) {
                endBody.target.copyFrom(body.target);
            }
            // Only the start body is flagged by bindBody; the assist body stays unflagged.
            endBody.assistMode = false;

            assistBody = endBody;
            config.end = assistBody;
        }
    }

    @Override
    public void detach() {
        // reset runs first so pendingX is passed on and the assist particle released before the
        // body's drag fields are cleared.
        reset();
        // Only the owning Draggable clears them, so another owner's bounds survive.
        if (body.dragBounds != null && !body.dragBounds.isEmpty() && body.dragOwner == this) {
            body.dragBounds = null;
            body.dragArea = null;
            body.snapTarget = -1f;
            body.dragOwner = null;
        }

        if (isAssistMode()) {
            releaseAssist();
            Body endBody = assistBody;
            if (endBody != null) {
                BodyList bodyList = world.bodyList;
                // The count drops by one only when the list held bodies.
                if (bodyList.count > 0) {
                    // Release the assist body's particles and unlink it from the body list
                    ListNode next;
                    for (ListNode node = endBody.particles; node != null; node = next) {
                        next = (ListNode) node.next;
                        Particle attachedParticle = (Particle) node.value;
                        if (attachedParticle != null) {
                            bodyList.removeParticle(attachedParticle);
                        }
                        // Advancing the head as each particle is removed leaves the chain empty at
                        // the end.
                        endBody.particles = next;
                    }
                    endBody.particles = null;
                    Body prev = endBody.prev;
                    if (prev != null) {
                        prev.next = endBody.next;
                    }
                    Body nextBody = endBody.next;
                    if (nextBody != null) {
                        nextBody.prev = prev;
                    }
                    // A body at the head has no prev, so the head itself must move to the next
                    // body.
                    if (endBody == bodyList.head) {
                        bodyList.head = nextBody;
                    }
                    bodyList.count--;
                }
                // Out of the body list now, so the next attachAssist creates a new assist body.
                assistBody = null;
            }
        }
    }

    @Override
    public boolean reset() {
        // The -1 sentinel leaves the body's pendingX alone.
        if (pendingX != -1f) {
            body.pendingX = pendingX;
            if (assistBody != null) {
                assistBody.pendingX = pendingX;
            }
        }
        // The area is emptied rather than set to null, so this needs a non-null dragArea on any
        // body this Draggable owns.
        if (body.dragOwner == this) {
            body.dragArea.setEmpty();
        }
        if (isAssistMode()) {
            releaseAssist();
            if (assistBody != null) {
                assistBody.assistMode = false;
            }
        }
        return super.reset();
    }

    /**
     * Left and right exclude each other, as do top and bottom: with an area of 10, 20, 100, 200
     * and a point at 5, 300 the flags are 1 | 8 = 9, and an empty area gives 0.
     */
    public void computeEdgeFlags(float x, float y) {
        edgeFlags = 0;

        if (!body.dragArea.isEmpty()) {
            final RectF drawArea = body.dragArea;
            if (x < drawArea.left) {
                edgeFlags |= 1;
            } else if (x > drawArea.right) {
                edgeFlags |= 4;
            }
            if (y < drawArea.top) {
                edgeFlags |= 2;
            } else if (y > drawArea.bottom) {
                edgeFlags |= 8;
            }
        }
    }

    /**
     * The particle is removed only while attached, and the cleared latches let the next drag
     * re-check each axis.
     */
    public void releaseAssist() {
        if (attached) {
            world.bodyList.removeParticle(particle);
            particle = null;
            attached = false;
        }
        edgeFlags = 0;
        xClamped = false;
        yClamped = false;
    }

    /** Clamps a value to the drag area's horizontal range. */
    public float clampX(float value) {
        // A missing or empty area returns the value unchanged.
        if (body.dragArea != null && !body.dragArea.isEmpty()) {
            if (value < body.dragArea.left) {
                value = body.dragArea.left;
            } else if (value > body.dragArea.right) {
                value = body.dragArea.right;
            }
        }
        return value;
    }

    /**
     * As clampX for the vertical range: with top 20 and bottom 200, 250 becomes 200 and 50 stays
     * 50.
     */
    public float clampY(float value) {
        if (body.dragArea != null && !body.dragArea.isEmpty()) {
            if (value < body.dragArea.top) {
                value = body.dragArea.top;
            } else if (value > body.dragArea.bottom) {
                value = body.dragArea.bottom;
            }
        }
        return value;
    }

    public boolean isAssistMode() {
        return mode == 1;
    }

    /** True when the last position lay left or right of the drag area. */
    public boolean isEdgeX() {
        return (edgeFlags & 1) != 0 || (edgeFlags & 4) != 0;
    }

    /** True when the last position lay above or below the drag area. */
    public boolean isEdgeY() {
        return (edgeFlags & 2) != 0 || (edgeFlags & 8) != 0;
    }

    /**
     * Only in assist mode with a config: the given body becomes the config's start and is flagged,
     * pairing with the end set in attachAssist.
     */
    public void bindBody (Body startBody) {
        if (isAssistMode() && config != null) {
            config.start = startBody;
            startBody.assistMode = true;
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean hitTest() {
        // Hits are tested against the body's target point, not its position.
        return (containsPoint(body.target));
    }
}
