package unnamed;

/**
 * Cubic ease-in curve. WorldListPanel returns t * t * t from both methods.
 */
public interface EasingFunction {

   float easeInCubicChecked(float t, int check);

   float easeInCubic(float t);
}
