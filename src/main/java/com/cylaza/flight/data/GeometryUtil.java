/*
 * Geometry helpers for actors: the heading between two points, segment intersection with a small
 * tolerance, and mapping local points through an actor's scale, rotation and position. Results go
 * into static scratch arrays shared by all callers. computeBounds and intersectOffset both write
 * into the shared offset pair, so any array they return is overwritten by the next call.
 */
package com.cylaza.flight.data;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.entity.Entity;

public class GeometryUtil
{

    /**
     * A shared two-element point. setOffset sets it, intersectOffset writes the crossing point
     * into it, and computeBounds replaces it with the transformed point.
     */
    private static final float[] offset = new float[2];

    private static final float[] cornerBuffer = new float[8];

    private static float[] tmpX = new float[4];

    private static float[] tmpY = new float[4];

    private static float[] tmpOffsetX = new float[4];

    private static float[] tmpOffsetY = new float[4];


    /**
     * Returns degrees in the range 0 up to but not including 360: the acos angle of the direction,
     * changed to 360 minus that angle when the target has the higher y. For example, from (0,0),
     * the point (1,0) gives 0, (0,-1) gives 90 and (0,1) gives 270. Equal points return 0 so there
     * is no division by a zero length.
     */
    public static float angleBetween(float x1, float y1, float x2, float y2)
    {
        if (x1 == x2 && y1 == y2)
        {
            return 0f;
        }

        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        float cosA = dx / length;
        float degrees = (float) Math.acos(cosA) * 57.295776f;
        float rotation = (y2 > y1) ? (360 - degrees) : degrees;
        return rotation;
    }


    public static void setOffset(float x, float y)
    {
        offset[0] = x;
        offset[1] = y;
    }


    public static float getOffsetX()
    {
        return offset[0];
    }


    public static float getOffsetY()
    {
        return offset[1];
    }

    public static boolean intersectOffset(float x1, float y1, float x2, float y2, float x3,
            float y3, float x4, float y4)
    {
        return intersectSegments(offset, x1, y1, x2, y2, x3, y3, x4, y4);
    }


    public static boolean intersectSegments(float[] point, float x1, float y1, float x2, float y2,
            float x3, float y3, float x4, float y4)
    {
        // Each segment's x pair and y pair are put in ascending order so the range test below can
        // compare against the minimum and maximum directly.
        if (x1 > x2)
        {
            var swap = x1;
            x1 = x2;
            x2 = swap;
        }

        if (y1 > y2)
        {
            var swap = y1;
            y1 = y2;
            y2 = swap;
        }

        if (x3 > x4)
        {
            var swap = x3;
            x3 = x4;
            x4 = swap;
        }

        if (y3 > y4)
        {
            var swap = y3;
            y3 = y4;
            y4 = swap;
        }

        var x1d = x1 - x2;
        var x2d = x3 - x4;
        var y1d = y1 - y2;
        var y2d = y3 - y4;
        var denom = y1d * x2d - y2d * x1d;

        // A zero denominator means the lines are parallel or coincident and have no single
        // crossing point, so it returns false and leaves point unchanged.
        if (denom == 0)
        {
            return false;
        }

        // Crossing point of the two lines through the segments
        var px = ((y3 - y1) * x1d * x2d + y1d * x2d * x1 - y2d * x1d * x3) / denom;
        var py = 0f;

        // py comes from the first line unless that line is vertical, in which case it comes from
        // the second. For example, (0,0)-(4,4) and (0,2)-(4,3) give denom 12 and px 32/12, about
        // 2.67, with py also about 2.67.
        if (x1d != 0)
        {
            py = (px - x1) * y1d / x1d + y1;
        }
        else
        {
            py = (px - x3) * y2d / x2d + y3;
        }

        // A crossing point up to 1 unit outside either segment's box still counts as a hit.
        var tolerance = 1f;

        if (x1 - px > tolerance || px - x2 > tolerance || y1 - py > tolerance || py - y2 > tolerance || x3 - px > tolerance || px - x4 > tolerance
                || y3 - py > tolerance || py - y4 > tolerance)
        {
            return false;
        }

        point[0] = px;
        point[1] = py;

        return true;
    }

    /**
     * Treats the offset point as local to the actor, maps it through the actor's scale and
     * rotation about its origin and then its position, and writes the result back into the shared
     * offset array, which it returns. Call setOffset again before each use. For example, an actor
     * at (10,20) with origin (5,5) and offset (2,3) gives (12,23) unrotated and (17,22) at 90
     * degrees.
     */
    public static float[] computeBounds(Actor actor)
    {
        float left = actor.getX() + offset[0];
        float bottom = actor.getY() + offset[1];
        float originX = actor.getOriginX() - offset[0];
        float originY = actor.getOriginY() - offset[1];
        float scaleX = actor.getScaleX();
        float scaleY = actor.getScaleY();
        float rotation = actor.getRotation();

        float dx = -originX;
        float dy = -originY;
        float localX = left - dx;
        float localY = bottom - dy;

        if (scaleX != 1 || scaleY != 1)
        {
            dx *= scaleX;
            dy *= scaleY;
        }

        if (rotation != 0)
        {
            final float cos = com.badlogic.gdx.math.MathUtils.cosDeg(rotation);
            final float sin = com.badlogic.gdx.math.MathUtils.sinDeg(rotation);
            offset[0] = cos * dx - sin * dy + localX;
            offset[1] = sin * dx + cos * dy + localY;

        }
        else
        {
            offset[0] = dx + localX;
            offset[1] = dy + localY;
        }
        return offset;
    }


    /**
     * Transforms four x,y pairs in place in the same way computeBounds transforms one point;
     * points needs at least 8 elements.
     */
    public static float[] transformPoints(Actor actor, float[] points)
    {
        float scaleX = actor.getScaleX();
        float scaleY = actor.getScaleY();
        float rotation = actor.getRotation();

        // Corners.
        for (int i = 0; i < 4; i++)
        {
            int p = i * 2;
            float x = points[p];
            float y = points[p + 1];

            tmpX[i] = x - actor.getOriginX();
            tmpY[i] = y - actor.getOriginY();
            tmpOffsetX[i] = actor.getX() + x - tmpX[i];
            tmpOffsetY[i] = actor.getY() + y - tmpY[i];

            if (scaleX != 1 || scaleY != 1)
            {
                tmpX[i] *= scaleX;
                tmpY[i] *= scaleY;
            }
        }

        if (rotation != 0)
        {
            final float cos = com.badlogic.gdx.math.MathUtils.cosDeg(rotation);
            final float sin = com.badlogic.gdx.math.MathUtils.sinDeg(rotation);

            for (int i = 0; i < 4; i++)
            {
                int p = i * 2;
                points[p] = cos * tmpX[i] - sin * tmpY[i] + tmpOffsetX[i];
                points[p + 1] = sin * tmpX[i] + cos * tmpY[i] + tmpOffsetY[i];
            }

        }
        else
        {
            for (int i = 0; i < 4; i++)
            {
                int p = i * 2;
                points[p] = tmpX[i] + tmpOffsetX[i];
                points[p + 1] = tmpY[i] + tmpOffsetY[i];
            }
        }

        return points;
    }


    /**
     * bounds holds x, y, width and height, and the corners are filled in the order (x,y), (x+w,y),
     * (x+w,y+h), (x,y+h). The origin is set to zero for the transform, so scale and rotation pivot
     * on the actor's local (0,0), and it is then restored. For example, {0,0,10,4} on an unrotated
     * actor at (100,50) gives (100,50), (110,50), (110,54), (100,54).
     */
    public static float[] fillBounds(Entity target, int[] bounds, float[] points)
    {
        points[0] = points[6] = bounds[0];
        points[1] = points[3] = bounds[1];
        points[2] = points[4] = points[0] + bounds[2];
        points[5] = points[7] = points[1] + bounds[3];
        float x = target.getOriginX();
        float y = target.getOriginY();
        target.setOrigin(0, 0);
        transformPoints(target, points);
        target.setOrigin(x, y);
        return points;
    }


    public static int[] parseInts(String[] stringData)
    {
        return parseIntRange(stringData, 0, stringData.length);
    }


    public static int[] parseIntsFrom(String[] stringData, int from)
    {
        return parseIntRange(stringData, from, stringData.length);
    }


    /**
     * end is an exclusive index, not a length: from 2, end 5 parses elements 2 to 4.
     */
    public static int[] parseIntRange(String[] stringData, int from, int end)
    {
        // If from is past end, the size is negative and NegativeArraySizeException is thrown; an
        // empty range gives an empty array. Strings are not trimmed, so " 5" makes parseInt throw
        // NumberFormatException.
        int[] data = new int[end - from];

        for (int i = 0; i < data.length; i++)
            data[i] = Integer.parseInt(stringData[i + from]);

        return data;
    }

}
