/*
 * Mutable 2D position whose toString also reports scaleX and scaleY as the constant 1, as it has
 * no scale fields.
 */
package physics2;

public class Transform {
	public float x = 0;
	public float y = 0;

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Transform{");
		stringBuilder.append("x=").append(x);
		stringBuilder.append(", y=").append(y);
		stringBuilder.append(", scaleX=").append(1.f);
		stringBuilder.append(", scaleY=").append(1.f);
		stringBuilder.append('}');
		return stringBuilder.toString();
	}
}
