/*
 * Recursively draws a tree of interface components that are stored flat in one array. Each call
 * scans the whole array for children of one parent and draws leaf types straight into the shared
 * rasterizer. For containers it recurses with a narrowed clip and a shifted origin. The
 * rasterizer's clip is saved on entry and restored on exit, so nested calls hand the caller's clip
 * back unchanged.
 */
package unnamed;

import com.allabex.oldscape.osrenderer.RenderUtils;

public class ComponentRenderer {
   /**
    * Draws the components of a loaded group whose parent is parentId (-1 for the top level) into
    * client.instance.graphics, inside the clip rectangle, each placed at (x, y) plus its own
    * position: type 0 draws its children inside its own bounds, 3 a rectangle in its colour
    * (filled when its filled flag is set), 4 its text in its font and colour, 5 its sprite, 6 its
    * icon model through the renderer.
    */
   static void draw(ComponentDefinition[] group, int parentId, int clipLeft, int clipTop, int clipRight, int clipBottom, int x, int y, byte check) {
      Rasterizer graphics = client.instance.graphics;
      // The four slots keep the caller's clip for the restore at the end; without it, siblings
      // drawn after a container would stay clipped to that container's box.
      int[] clip = new int[4];
      graphics.saveClip(clip, 0);
      graphics.setClip(clipLeft, clipTop, clipRight, clipBottom, 0);

      for(int i = 0; i < group.length; ++i) {
         ComponentDefinition component = group[i];
         // The whole array is scanned again at every call, so the work grows with array length
         // times the number of containers; null slots are skipped.
         if(component == null || component.parentId * 352615573 != parentId) {
            continue;
         }

         int left = x + component.x * 224628279;
         int top = y + component.y * 1771626103;
         int width = component.width * 145471447;
         int height = component.height * -2027267757;
         int color = component.color * 349703463;
         int type = component.type * 1350141555;
         // Types other than 0, 3, 4, 5 and 6 draw nothing.
         if(type == 0) {
            // The child clip is this clip intersected with the container's box: a clip of 0..100
            // and a container at left 90 with width 30 gives 90..100. Children are placed relative
            // to the container's own left and top.
            draw(group, component.id * -738542167, Math.max(clipLeft, left), Math.max(clipTop, top),
                  Math.min(clipRight, left + width), Math.min(clipBottom, top + height), left, top, check);
         } else if(type == 3) {
            if(component.filled) {
               graphics.fillRect(left, top, width, height, color, -966622625);
            } else {
               graphics.drawRect(left, top, width, height, color, 0);
            }
         } else if(type == 4) {
            Font font = component.getFont((byte) 0);
            if(font != null) {
               // The y passed is the top plus the font's ascent, so text with top 10 and ascent 12
               // is drawn at 22.
               font.drawText(component.text, left, top + font.ascent, color, -1, graphics);
            }
         } else if(type == 5) {
            DecodedImage sprite = component.getSprite(false, 0);
            if(sprite != null) {
               graphics.drawImage(sprite, left, top, 256, 0);
            }
         } else if(type == 6) {
            ProjectedModel model = component.getIcon(null, 0, false, null, 0);
            if(model != null) {
               // Icon models are fitted to the component's full width and height, not just its
               // position.
               RenderUtils.drawModel(model, graphics, left, top, width, height);
            }
         }
      }

      graphics.restoreClip(clip, (byte) 0);
   }
}
