package physics2;

import app.icons.DisplayConstants;
import bodies.Body;
import bodies.BodyList;
import geom.Vec2;

import android.content.Context;
import android.util.ArraySet;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;

/**
 * The 2D physics simulation context; sets the display scale and frame time and keeps the body list.
 */
public class PhysicsWorld implements ConstraintSolver.SolverListener {
    public final Context context;

    public Body groundBody;

    public BodyList bodyList;
    public final ArraySet<Interaction> activeInteractions = new ArraySet<>(1);
    public final ArraySet<Interaction> pendingInteractions = new ArraySet<>(1);

    public boolean paused = false;

    public ConstraintSolver stepper = null;

    public HashMap<Interaction, InteractionState> interactionStates;
    public HashMap<Interaction, InteractionRecord> interactionRecords;

    public PhysicsWorld(Context context) {
        this.context = context;

        stepper = new ConstraintSolver();
        stepper.listener = this;

        // Pixel scale from the screen density; frame time from the display refresh rate
        DisplayConstants.pixelScale = context.getResources().getDisplayMetrics().density * 55.0f + 0.5f;
        DisplayConstants.epsilon = 0.1f / DisplayConstants.pixelScale;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        // Without a default display, frameTime keeps its prior value. At 60 Hz it becomes about
        // 0.0167.
        if (disp != null) {
            DisplayConstants.frameTime = 1f / disp.getRefreshRate();
        }
        bodyList = new BodyList();
        // Created after bodyList exists, since createBody links into it.
        groundBody = createBody(new Vec2(0.f, 0.f), 0, 5, 0f, 0f, "Ground");
    }

    /**
     * Creates a body, names it and links it at the head of the body list.
     * Returns the new body object.
     * @param position Initial body position.
     * @param shapeType Body shape type.
     * @param group Body group.
     * @param x Body x value.
     * @param y Body y value.
     * @param name Body name.
     */
    public Body createBody(Vec2 position, int shapeType, int group, float x, float y, String name) {
        Body body = new Body(position, shapeType, group, x, y);
        body.name = name;
        body.prev = null;
        Body head = bodyList.head;
        body.next = head;
        if (head != null) {
            head.prev = body;
        }
        bodyList.head = body;
        bodyList.count++;
        return body;
    }
}
