package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BorderPainter {

	// 把图片按三等分切成九宫格, 铺满固定的 243 x 84 区域; w 和 h 不参与计算
	public final static void drawFrame(Graphics g, int x, int y, int w, int h, Image frame) {
    int xB = frame.getWidth() / 3;
    int xRem = frame.getWidth() - xB - xB;

    // Tiles that don't fit evenly are folded into the right column, e.g. a 30-wide image gives
    // xB=10, xRem=10 and (243-20)%10+10 = 13 pixels wide.
    int rightWidth = (243 - (xB << 1)) % xB + xRem;

    int yB = frame.getHeight() / 3;
    int yRem = frame.getHeight() - yB - yB;

    // Likewise the bottom row takes what is left of the 84 height.
    int bottomHeight = (84 - (yB << 1)) % yB + yRem;

    int xLefPos = x;
    int xCenPos = xLefPos + xB;
    // The right column is anchored to the 243 edge, so the top and bottom middle tiles stop before
    // it and may leave a gap or overlap it.
    int xRigPos = x + 243 - rightWidth;

    int yTopPos = y;
    int yCenPos = yTopPos + yB;

    // The bottom row ends at y+84 whatever h is passed in.
    int yBotPos = y + 84 - bottomHeight;

   	//paint the top left corner
  	// 左上
    // 从 x y 开始 把sou 的 sx sy w h 画上去
    g.drawRegion(frame, 0, 0, xB, yB, Sprite.TRANS_NONE, xLefPos, yTopPos, 0);

    // paint the top middle
    // 上
    for (int xPos = xCenPos; xPos < xRigPos; xPos+=xB ) {
      // Each middle tile is a full xB wide, so the last one may run up to xB-1 pixels into the
      // right column's area before that column is drawn over it.
      g.drawRegion(frame, xB, 0, xB, yB, Sprite.TRANS_NONE, xPos,  yTopPos, 0);
    }

    // paint the top right section
    // 右上
    g.drawRegion(frame, frame.getWidth() - rightWidth, 0, rightWidth, yB, Sprite.TRANS_NONE, xRigPos, yTopPos, 0);

    // paint the middle left section
    // 左中
    for (int yPos = yCenPos; yPos < yBotPos; yPos+=yB ) {
      g.drawRegion(frame, 0, yB, xB, yB, Sprite.TRANS_NONE, xLefPos, yPos, 0);
    }

    // paint the middle center section
    // 中
    for (int yPos = yCenPos; yPos < yBotPos; yPos+=yB ) {
        for (int xPos = xCenPos; xPos < xRigPos; xPos+=xB ) {
          g.drawRegion(frame, xB, yB, xB, yB, Sprite.TRANS_NONE, xPos,  yPos, 0);
        }
    }

    // paint the middle right section
    for (int yPos = yCenPos; yPos < yBotPos; yPos+=yB ) {
      // The right column is drawn after the centre, so it covers any centre tile that overran.
      g.drawRegion(frame, frame.getWidth() - rightWidth, yB, rightWidth, yB, Sprite.TRANS_NONE, xRigPos, yPos, 0);
    }

    // paint the bottom left section
    // 画左下
    g.drawRegion(frame, 0, frame.getHeight() - bottomHeight, xB, bottomHeight, Sprite.TRANS_NONE, xLefPos, yBotPos, 0);


    // paint the bottom middle section
    int bottomSrcY = frame.getHeight() - bottomHeight;
    for (int xPos = xCenPos; xPos < xRigPos; xPos+=xB ) {
      g.drawRegion(frame, xB, bottomSrcY, xB, bottomHeight, Sprite.TRANS_NONE, xPos, yBotPos, 0);
    }

    // paint the bottom right section
    // 画右下
    g.drawRegion(frame, frame.getWidth() - rightWidth, frame.getHeight() - bottomHeight, rightWidth, bottomHeight, Sprite.TRANS_NONE, xRigPos, yBotPos, 0);

  }

}
