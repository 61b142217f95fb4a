/*
 * Parses a wave script text file into an array of steps, each holding spawn settings. The file is
 * a series of "[name]" headers, each followed by key=value lines that readBody reads into a new
 * step until "- end -" or end of file. parseSteps and readBody share one reader, so each body
 * leaves the stream just after its block and the search for the next header resumes there.
 */
package com.cylaza.flight.data;

import com.badlogic.gdx.files.FileHandle;
import com.cylaza.flight.core.GameAssets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class WaveStep
{

    private float delay;

    private int model;

    private int num;

    private int offX;

    private int offY;

    private int pos;

    private boolean waitPrev;

    private float waitTime;

    private int x;

    private int y;

    private String action;

    private String name;
    
    /**
     * Lets GameAssets build the step array directly from a file; the stored value is the array, or
     * null when parsing failed.
     */
    public static GameAssets.DataFactory loader = new GameAssets.DataFactory()
    {

        @Override
        public Object create(String resourceName, FileHandle fileHandle)
        {
            return parseSteps(fileHandle);
        }
    };


    public static WaveStep[] parseSteps(FileHandle waveFile)
    {
        BufferedReader in = null;

        try
        {
            InputStream stream = waveFile.read();
            in = new BufferedReader(new InputStreamReader(stream), 512);

            Vector<WaveStep> vec = new Vector<WaveStep>();

            while (true)
            {
                String line = in.readLine();

                if (line == null)
                    break;

                line = line.trim();

                if (line.equals(""))
                    continue;

                // Outside a body, only lines that start with '[' matter; anything else, such as
                // stray keys, is skipped.
                if (line.charAt(0) == '[')
                {
                    line = line.trim();

                    if (line.equals(""))
                        continue;

                    if (!(line.charAt(0) == '['))
                        continue;

                    // A header without a closing ']' is ignored, and the key lines after it are
                    // then skipped as top-level lines.
                    if (!(line.charAt(line.length() - 1) == ']'))
                        continue;

                    // Section header "[name]" starts a new step
                    WaveStep step = new WaveStep();
                    // For example, the header "[wave1]" names the step "wave1"; a name key in the
                    // body can replace it.
                    step.setName(line.substring(1, line.length() - 1));
                    step.readBody(in);

                    vec.add(step);
                }
            }

            WaveStep[] steps = new WaveStep[vec.size()];

            vec.toArray(steps);
            in.close();
            return steps;

        }
        catch (Exception err)
        {
            // A failure outside readBody makes the whole parse return null after the reader is
            // closed, so a partly read file yields no steps.
            err.printStackTrace();
        }

        if (in != null)
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }


    public String getAction()
    {
        return action;
    }


    /**
     * Reads key=value lines into this step. Keys and values are trimmed, unknown keys are ignored,
     * and fields with no key keep 0, false or null. For example, "num = 5" sets num to 5.
     */
    public void readBody(BufferedReader in)
    {
        try
        {
            String line;

            while (true)
            {
                line = in.readLine();

                if (line == null)
                    break;

                line = line.trim();

                if (line.equals(""))
                    continue;
                // The "- end -" check must come before the '-' comment rule, which would otherwise
                // skip this line.
                if (line.equals("- end -"))
                    break;
                if (line.charAt(0) == '-')
                    continue; // comment line starting with '-'

                int equalsIndex = line.indexOf("=");

                // A line without '=' is printed to standard output and skipped.
                if (equalsIndex < 0)
                {
                    System.out.println(line);
                    continue;
                }

                String key = line.substring(0, equalsIndex).trim();
                String valueStr = line.substring(equalsIndex + 1).trim();

                if (key.equals("name"))
                {
                    // The literal value null clears the name, whereas action keeps whatever text
                    // is given, including "null".
                    this.setName(valueStr.equals("null") ? null : valueStr);
                }

                else if (key.equals("pos"))
                    this.pos = Integer.parseInt(valueStr);

                else if (key.equals("x"))
                    this.x = Integer.parseInt(valueStr);

                else if (key.equals("y"))
                    this.y = Integer.parseInt(valueStr);

                else if (key.equals("model"))
                    this.model = Integer.parseInt(valueStr);

                else if (key.equals("num"))
                    this.num = Integer.parseInt(valueStr);

                else if (key.equals("action"))
                    this.action = valueStr;

                else if (key.equals("waitPrev"))
                    this.waitPrev = Boolean.parseBoolean(valueStr);

                else if (key.equals("delay"))
                    this.delay = Float.parseFloat(valueStr);

                else if (key.equals("waitTime"))
                    this.waitTime = Float.parseFloat(valueStr);

                else if (key.equals("offX"))
                    this.offX = Integer.parseInt(valueStr);

                else if (key.equals("offY"))
                    this.offY = Integer.parseInt(valueStr);
            }

        }

        catch (Exception e)
        {
            // A bad number stops this body at that line. The step keeps the fields read so far and
            // is still added, and its remaining lines are treated as top-level lines.
            e.printStackTrace();
        }
    }


    public void setName(String name)
    {
        this.name = name;
    }


    public float getDelay()
    {
        return delay;
    }


    public int getModel()
    {
        return model;
    }


    public int getNum()
    {
        return num;
    }


    public int getOffX()
    {
        return offX;
    }


    public int getOffY()
    {
        return offY;
    }


    public int getPos()
    {
        return pos;
    }


    public boolean isWaitPrev()
    {
        return waitPrev;
    }


    public float getWaitTime()
    {
        return waitTime;
    }


    public int getX()
    {
        return x;
    }


    public int getY()
    {
        return y;
    }
}
