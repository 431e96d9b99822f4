/*
 * Parses bundled raw JSON resources with the RetroService converters to check that device, device
 * type, recommendation and routine data deserialize, and logs progress at wtf level under the tag
 * TEST. checkData and checkRoutines convert a whole array in one call. checkDeviceTypes and
 * checkRecs convert element by element, so the logged index shows which entry failed. checkRecs
 * and loadTestData also write parsed objects into database tables, and checkRoutines passes device
 * icon URLs to the image loader. The methods share no state.
 */
package com.welvevio.yonomilib;

import android.util.Log;
import android.widget.ImageView;

import com.welvevio.yonomilib.dal.database.tables.AbsTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;
import com.welvevio.yonomilib.dal.database.tables.RecommendationDataTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;

/**
 * Debug helpers that parse bundled raw JSON resources through the app's converters and log
 * progress. Every method reads Welvevio.instance, so that singleton must already exist.
 */
public class JsonChecker
{
    public void checkData()
    {
        Log.wtf("TEST","TESTING");

        List<Device> list = RetroService.Companion.convertInputStreamToArray(Device.class, Welvevio.instance.getContext().getResources().openRawResource(R.raw.json_check));

        for(Device device : list)
        {
            // The result is discarded; the call only touches each device's parsed type, so a
            // device whose type came back null stops the loop with a NullPointerException before
            // DONE is logged.
            device.getDeviceType().isService();
        }

        Log.wtf("TEST","DONE");
    }

    public void checkDeviceTypes()
    {
        // The try-with-resources closes the raw stream on every path, including when parsing
        // throws.
        try(InputStream is = Welvevio.instance.getContext().getResources().openRawResource(R.raw.device_types_check))
        {
            // The buffer is sized from available() and filled by a single read, and new String
            // decodes the bytes with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            // The text is parsed as a top-level array, and each element is turned back into a
            // string so the converter can map it to a DeviceType.
            JSONArray cookies = new JSONArray(new String(buffer));

            for(int i = 0; i < cookies.length(); i++)
            {
                // Each index is logged before conversion and PASSED after it, and a throw ends the
                // whole loop, so the last index with no PASSED is the bad one: index 0, PASSED,
                // index 1, then a stack trace means element 1 failed.
                Log.wtf("TEST", "index: " + i);
                DeviceType deviceType = RetroService.Companion.convertStringToObject(DeviceType.class, cookies.getJSONObject(i).toString());
                Log.wtf("TEST", "PASSED");
            }
        }
        catch(Exception e)
        {
            // Any failure in reading, array parsing or conversion is only printed, and the method
            // returns normally.
            e.printStackTrace();
        }
    }

    public void checkRecs()
    {
        try(InputStream is = Welvevio.instance.getContext().getResources().openRawResource(R.raw.recs_check))
        {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);

            AbsTable<RecommendationData> table = new RecommendationDataTable();
            JSONArray cookies = new JSONArray(new String(buffer));
            for(int i = 0; i < cookies.length(); i++)
            {
                Log.wtf("TEST", "index: " + i);
                RecommendationData rec = RetroService.Companion.convertStringToObject(RecommendationData.class, cookies.getJSONObject(i).toString());
                // Rows are inserted one at a time, so when a later element fails, the rows for
                // every earlier element stay written.
                table.insertObject(Welvevio.instance.getSQLiteDatabase(), rec);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void checkRoutines()
    {
        List<Routine> list = RetroService.Companion.convertInputStreamToArray(Routine.class, Welvevio.instance.getContext().getResources().openRawResource(R.raw.json_check_routines));

        for(Routine routine : list)
        {
            // The branches choose which icons to load. With triggers and actions, the first of
            // each loads; with triggers only, the first trigger loads; with actions only, the
            // first two actions load, or just the first if there is one. A routine with neither
            // matches no branch and loads nothing.
            if(routine.getRoutineTriggers().isEmpty() == false && routine.getRoutineActions().isEmpty() == false)
            {
                if(routine.getRoutineTriggers().get(0).getDevice() == null || routine.getRoutineActions().get(0).getDevice() == null)
                {
                    // continue skips the whole routine when either needed device is missing, so
                    // neither icon is loaded for it.
                    continue;
                }

                // Each icon URL is turned into a Flowable and loaded into a new ImageView built on
                // the application context and never added to a layout.
                WelvevioUtilities.loadImg(routine.getRoutineTriggers().get(0).getDevice().getIconUrl().toFlowable(), new ImageView(Welvevio.instance.getContext()));
                WelvevioUtilities.loadImg(routine.getRoutineActions().get(0).getDevice().getIconUrl().toFlowable(), new ImageView(Welvevio.instance.getContext()));
            }
            else if(routine.getRoutineTriggers().isEmpty() == false && routine.getRoutineActions().isEmpty() == true)
            {
                if(routine.getRoutineTriggers().get(0).getDevice() == null)
                {
                    continue;
                }

                WelvevioUtilities.loadImg(routine.getRoutineTriggers().get(0).getDevice().getIconUrl().toFlowable(), new ImageView(Welvevio.instance.getContext()));
            }
            else if(routine.getRoutineActions().isEmpty() == false)
            {
                // Example: no triggers and actions [lamp, plug] reach this branch and load both
                // icons, while actions [lamp] alone take the else branch.
                if(routine.getRoutineActions().size() > 1)
                {
                    if(routine.getRoutineActions().get(0).getDevice() == null || routine.getRoutineActions().get(1).getDevice() == null)
                    {
                        continue;
                    }

                    WelvevioUtilities.loadImg(routine.getRoutineActions().get(0).getDevice().getIconUrl().toFlowable(), new ImageView(Welvevio.instance.getContext()));
                    WelvevioUtilities.loadImg(routine.getRoutineActions().get(1).getDevice().getIconUrl().toFlowable(), new ImageView(Welvevio.instance.getContext()));
                }
                else
                {
                    if(routine.getRoutineActions().get(0).getDevice() == null)
                    {
                        continue;
                    }

                    WelvevioUtilities.loadImg(routine.getRoutineActions().get(0).getDevice().getIconUrl().toFlowable(), new ImageView(Welvevio.instance.getContext()));
                }
            }
        }
    }

    public void loadTestData()
    {
        // Define Data
        AbsTable<Device> devices = new DeviceTable();
        AbsTable<DeviceType> deviceTypes = new DeviceTypeTable();

        // Clear Data
        devices.clearTable();
        deviceTypes.clearTable();

        // device_types_check is the same resource that checkDeviceTypes reads element by element.
        List<Device> deviceList = RetroService.Companion.convertInputStreamToArray(Device.class, Welvevio.instance.getContext().getResources().openRawResource(R.raw.devices_check));
        List<DeviceType> deviceTypeList = RetroService.Companion.convertInputStreamToArray(DeviceType.class, Welvevio.instance.getContext().getResources().openRawResource(R.raw.device_types_check));

        devices.insertObjects(deviceList);
        deviceTypes.insertObjects(deviceTypeList);
    }
}
